/*
 * Event ServiceHost sends on touch down, starting a drag.
 */
package unnamed

class DragStarted
