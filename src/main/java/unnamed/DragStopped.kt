/*
 * Event ServiceHost sends on touch up, ending a drag.
 */
package unnamed

class DragStopped
