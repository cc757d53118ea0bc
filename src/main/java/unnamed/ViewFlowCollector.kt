/*
 * Coroutine scope that shares the given scope's context and collects a flow source for a view and
 * presenter. It does this by running a SessionRunner in a child coroutineScope with an
 * initializer, a show session and the shared pendingJob reference.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class ViewFlowCollector(val view: View, val owner: TextPresenter, val scope: CoroutineScope) : CoroutineScope {
    val pendingJob = AtomicReference<Any?>(null)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // Suspends until cancelled; the session block never completes normally.
    suspend fun collect(flow: FlowSource): Nothing {
        val initializer = SharedFlowInitializer(flow, this)
        val session = ShowSession(this)
        return coroutineScope(SessionRunner(initializer, pendingJob, session))
    }
}
