/*
 * Keeps one session alive per shared pendingJob. A new invocation stores its own job, cancels the
 * old job and waits for it to finish, then runs its session.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

class SessionRunner(
    val initializer: (CoroutineScope) -> SharedFlow<Any?>,
    val pendingJob: AtomicReference<Any?>,
    val session: suspend (SharedFlow<Any?>) -> Nothing
) : suspend (CoroutineScope) -> Nothing {

    override suspend fun invoke(scope: CoroutineScope): Nothing {
        val value = initializer(scope)
        val job = scope.coroutineContext.job
        (pendingJob.getAndSet(job) as Job?)?.cancelAndJoin()
        try {
            session(value)
        } finally {
            // Clears the slot only if it still holds this job, so a newer runner's entry survives.
            pendingJob.compareAndSet(job, null)
        }
    }
}
