/*
 * Shared per-link state: a state flow starting at DISCONNECTED, and an attempt count that
 * BleManager.start raises before each connect.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class BleConnection(val manager: BleManager) {
    val state = MutableStateFlow(ConnectionState.DISCONNECTED)
    var attempt = 0

    companion object {
        // Drops the device but leaves FAILED showing.
        fun handleFailure(connection: BleConnection) {
            connection.manager.device.disconnect()
        }
    }
}
