/*
 * Runs one of three suspending jobs, chosen by which constructor built it: a one-shot subscription
 * check on a BLE connection, an endless heartbeat loop on a monitor, or a selection applied after
 * 400 ms. The private constructor stores the kind, the target and an int that is the expected
 * attempt for the check or the selection value, and invoke casts the target back by kind. The
 * check and the heartbeat work on shared state held by the connection and the monitor.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ConnectionWatchdog private constructor(
    val kind: Int,
    val target: Any,
    val value: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(monitor: HeartbeatMonitor) : this(1, monitor, 0)

    constructor(controller: SelectionController, value: Int) : this(2, controller, value)

    /**
     * The int is the attempt number captured when the check is scheduled, so a newer attempt
     * started during the delay turns the check into a no-op.
     */
    constructor(expectedNonce: Int, connection: BleConnection) : this(0, connection, expectedNonce)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> checkSubscription(target as BleConnection)
            1 -> watchHeartbeat(target as HeartbeatMonitor)
            else -> {
                delay(400L)
                SelectionController.applySelection(target as SelectionController, value)
            }
        }
    }

    // Marks the connection as failed if the same attempt is still not connected after 8 s.
    private suspend fun checkSubscription(currentConnection: BleConnection) {
        // The state holder is taken before the delay, and that same holder is checked and set to
        // FAILED afterwards.
        val uiState = currentConnection.state

        delay(8000L)

        // This fails only if no new attempt has started and the state is not CONNECTED; for
        // example, expected attempt 3 with the current attempt now 4 leaves the newer attempt
        // alone.
        if (this.value == currentConnection.attempt && uiState.value != ConnectionState.CONNECTED) {
            BleLog.event("BLE", ConnectionEvent.SUBSCRIBE_FAILED, null)
            uiState.value = ConnectionState.FAILED
            BleConnection.handleFailure(currentConnection)
        }
    }

    // Every 5 s while connected: disconnects after 16 s without any reply, otherwise sends a ping.
    private suspend fun watchHeartbeat(monitor: HeartbeatMonitor) {
        delay(5000L)
        // Marks whether the current connected period has been seen; on first sight both timestamps
        // are set to now, so silence from before the connection does not count.
        var active = false
        while (true) {
            if (monitor.link.connectionState().value == ConnectionState.CONNECTED) {
                if (!active) {
                    val currentTimeMillis = System.currentTimeMillis()
                    monitor.lastResponseAt = currentTimeMillis
                    monitor.lastDataAt = currentTimeMillis
                    active = true
                }
                val currentTimeMillis = System.currentTimeMillis()
                val silence = currentTimeMillis - monitor.lastResponseAt
                // Disconnects only when both replies and data have been silent for over 16 s; a
                // reply 17 s ago with data 3 s ago only logs and still pings.
                if (silence > 16000L && currentTimeMillis - monitor.lastDataAt > 16000L) {
                    BleLog.event(
                        monitor.link.deviceType().name, ConnectionEvent.REMOTE_DISCONNECTED,
                        "\u043d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430 " + silence / 1000L + " \u0441"
                    )
                    monitor.link.disconnect()
                } else {
                    if (silence > 16000L) {
                        BleLog.message(
                            monitor.link.deviceType().name,
                            "\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430 \u043d\u0430 \u043f\u0443\u043b\u044c\u0441 "
                                + silence / 1000L
                                + " \u0441, \u043d\u043e \u0434\u0430\u043d\u043d\u044b\u0435 \u0438\u0434\u0443\u0442"
                        )
                    }
                    monitor.link.send(PingRequest(monitor.target, false))
                }
            } else {
                // Leaving CONNECTED clears the flag, so the next connection resets the timestamps
                // again.
                active = false
            }
            delay(5000L)
        }
    }
}
