/*
 * Shows every shared value on the collector's view and ends only when cancelled.
 */
package unnamed

import kotlinx.coroutines.flow.SharedFlow

class ShowSession(val collector: ViewFlowCollector) : suspend (SharedFlow<Any?>) -> Nothing {
    override suspend fun invoke(flow: SharedFlow<Any?>): Nothing =
        flow.collect { collector.owner.show(collector.view, it) }
}
