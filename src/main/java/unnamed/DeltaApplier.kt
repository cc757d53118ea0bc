/*
 * Adds each DragDelta to dragState.offset, floored at zero: 30 plus -50 gives 0.
 */
package unnamed

class DeltaApplier(val deltas: SessionCollector, val dragState: DragState) : suspend () -> Unit {
    override suspend fun invoke() {
        deltas { event: DragDelta -> dragState.offset = maxOf(0f, dragState.offset + event.delta) }
    }
}
