/*
 * Suspending block that starts the host registry's primary component when kind is 0, and its
 * secondary component for any other kind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ServiceStarter(val context: ServiceHost, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                context.registry.primary.start()
            }
            else -> {
                context.registry.secondary.start()
            }
        }
    }
}
