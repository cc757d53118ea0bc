package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class RepeatOnLifecycleCoroutine(val started: StartedWhileSubscribed) : suspend (FlowCollector<SharingCommand>, Int) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SharingCommand>, count: Int) {
        // With subscribers present sharing starts; otherwise it stops and later drops the replay cache.
        if (count > 0) {
            collector.emit(SharingCommand.START)
            return
        }
        // The zero delay yields once before STOP is emitted, so a new count arriving at once can
        // pre-empt it.
        delay(0L)
        collector.emit(SharingCommand.STOP)
        delay(Long.MAX_VALUE)
        collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
