/*
 * Keeps the host's BleManager and HeartbeatMonitor reachable; the tests read primary.
 */
package unnamed

class ServiceRegistry(val primary: BleManager, val secondary: HeartbeatMonitor)
