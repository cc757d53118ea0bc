/*
 * Change in touch x since the previous touch event.
 */
package unnamed

class DragDelta(val delta: Float)
