/*
 * Turns subscriber counts into sharing commands, redoing the transform on each new count and
 * dropping repeated commands. The test expects START at one subscriber, then STOP at zero.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

class StartedWhileSubscribed : SharingStarted {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> =
        subscriptionCount.transformLatest(RepeatOnLifecycleCoroutine(this)).distinctUntilChanged()
}
