/*
 * Shares the source in the given scope, replays the latest value to new collectors, and starts or
 * stops sharing as StartedWhileSubscribed commands.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.shareIn

class SharedFlowInitializer(val flow: FlowSource, val collector: ViewFlowCollector) : (CoroutineScope) -> SharedFlow<Any?> {
    override fun invoke(scope: CoroutineScope) = flow.source.shareIn(scope, StartedWhileSubscribed(), 1)
}
