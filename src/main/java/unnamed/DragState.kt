/*
 * Keeps the drag offset; mutate runs one block at a time, and a new block cancels a running one of
 * equal or lower priority.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex

class DragState {
    var offset = 0f
    private val mutex = MutatorMutex()

    suspend fun mutate(priority: MutatePriority, block: suspend () -> Unit) = mutex.mutate(priority, block)
}
