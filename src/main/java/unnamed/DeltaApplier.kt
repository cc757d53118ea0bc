package unnamed

class DeltaApplier(val deltas: SessionCollector, val mutex: DragState, val completion: Any?, val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        deltas { event: DragDelta -> mutex.offset = maxOf(0f, mutex.offset + event.delta) }
    }
}
