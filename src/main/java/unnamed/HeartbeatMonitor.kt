/*
 * start registers the monitor with the manager, whose onReceive then updates its timestamps, and
 * launches ConnectionWatchdog on the manager's scope.
 */
package unnamed

import kotlinx.coroutines.launch

class HeartbeatMonitor(val link: BleManager, val target: Int) {
    var lastResponseAt = 0L
    var lastDataAt = 0L

    fun start() {
        link.monitor = this
        link.scope.launch(block = ConnectionWatchdog(this))
    }
}
