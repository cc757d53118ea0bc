/*
 * Carries a drag's touch events in an unbounded channel and reacts through companion handlers.
 * Start saves the offset, cancel restores it, and stop selects offset / 100 truncated, so an
 * offset of 320 selects 3.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

class DragNode(val dragState: DragState, val selection: SelectionController) {
    val events = Channel<Any?>(Channel.UNLIMITED)
    private var startOffset = 0f

    companion object {
        fun onDragStarted(node: DragNode, event: DragStarted) {
            node.startOffset = node.dragState.offset
        }

        fun onDragStopped(node: DragNode, event: DragStopped) {
            node.selection.select((node.dragState.offset / 100f).toInt())
        }

        fun onDragCancelled(node: DragNode) {
            node.dragState.offset = node.startOffset
        }
    }
}
