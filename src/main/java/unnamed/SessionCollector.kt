/*
 * Drives a drag gesture from the node's event channel, in one of two roles chosen by constructor.
 * The listener role loops while its scope is active, waits for a DragStarted, and then runs a
 * forwarding instance inside the node's dragState mutate at user-input priority. Both roles share
 * a Ref holder: forwarding stores each received event there, and once the holder contains a stop
 * or a cancel, the listener reads it to report how the drag ended.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

class SessionCollector private constructor(
    val kind: Int,
    val snapshot: Ref.ObjectRef<Any?>?,
    val node: DragNode
) : suspend (Any?) -> Unit {

    constructor(node: DragNode) : this(1, null, node)

    constructor(snapshot: Ref.ObjectRef<Any?>, node: DragNode) : this(0, snapshot, node)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(argument: Any?) {
        when (kind) {
            0 -> forwardDeltas(argument as (DragDelta) -> Unit)
            else -> listen(argument as CoroutineScope)
        }
    }

    // Passes each delta on until the drag is stopped or cancelled.
    private suspend fun forwardDeltas(processDelta: (DragDelta) -> Unit) {
        val state = snapshot!!
        while (true) {
            val current = state.element
            // A DragStopped or DragCancelled ends the drag and stays in the shared holder for the caller to read.
            if (current is DragStopped || current is DragCancelled) {
                return
            }
            // Events that are neither deltas nor drag ends are skipped without being forwarded.
            val delta = current as? DragDelta
            if (delta != null) {
                processDelta(delta)
            }
            state.element = node.events.receive()
        }
    }

    // Waits for a drag start, then runs the drag and reports how it ended.
    private suspend fun listen(scope: CoroutineScope) {
        while (scope.isActive) {
            // A fresh holder for each drag keeps the forwarding instance's writes tied to this
            // drag alone.
            val state = Ref.ObjectRef<Any?>()
            state.element = node.events.receive()
            val started = state.element
            if (started !is DragStarted) {
                continue
            }
            DragNode.onDragStarted(node, started)
            try {
                val deltas = SessionCollector(state, node)
                val mutex = node.dragState
                mutex.mutate(MutatePriority.UserInput, DeltaApplier(deltas, mutex))
                val finished = state.element
                if (finished is DragStopped) {
                    DragNode.onDragStopped(node, finished)
                } else if (finished is DragCancelled) {
                    DragNode.onDragCancelled(node)
                }
            } catch (e: CancellationException) {
                DragNode.onDragCancelled(node)
            }
        }
    }
}
