package unnamed

import kotlinx.coroutines.channels.Channel

class g61(val W: DragState, val selection: SelectionController) {
    val z = Channel<Any?>(Channel.UNLIMITED)
    private var startOffset = 0f

    companion object {
        fun O0(node: g61, event: DragStarted) {
            node.startOffset = node.W.offset
        }

        fun P0(node: g61, event: DragStopped) {
            node.selection.select((node.W.offset / 100f).toInt())
        }

        fun N0(node: g61) {
            node.W.offset = node.startOffset
        }
    }
}
