/*
 * Wraps a flow; SharedFlowInitializer shares its source with a replay of 1.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class FlowSource(val source: Flow<Any?>)
