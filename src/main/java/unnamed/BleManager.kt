/*
 * Runs one BLE device link through its states. start raises the attempt count, shows CONNECTING,
 * launches a watchdog given that attempt, then connects; onSubscribed then shows CONNECTED. send
 * writes only while CONNECTED and silently drops anything else. onReceive stamps the registered
 * HeartbeatMonitor: every message sets lastDataAt, and a ping with reply set also sets
 * lastResponseAt.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BleManager(val device: BleDevice, val scope: CoroutineScope) {
    val connection = BleConnection(this)
    var monitor: HeartbeatMonitor? = null

    fun connectionState() = connection.state

    fun deviceType() = device.type

    fun start() {
        connection.attempt++
        connection.state.value = ConnectionState.CONNECTING
        scope.launch(block = ConnectionWatchdog(connection.attempt, connection))
        device.connect(this)
    }

    fun send(message: Any) {
        if (connection.state.value == ConnectionState.CONNECTED) {
            device.write(message)
        }
    }

    fun disconnect() {
        device.disconnect()
        connection.state.value = ConnectionState.DISCONNECTED
    }

    fun onSubscribed() {
        connection.state.value = ConnectionState.CONNECTED
    }

    fun onReceive(message: Any) {
        val monitor = monitor ?: return
        val now = System.currentTimeMillis()
        if (message is PingRequest && message.reply) {
            monitor.lastResponseAt = now
        }
        monitor.lastDataAt = now
    }
}
