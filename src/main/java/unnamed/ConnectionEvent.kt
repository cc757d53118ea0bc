/*
 * Connection events that BleLog.event writes out by name.
 */
package unnamed

enum class ConnectionEvent { SUBSCRIBE_FAILED, REMOTE_DISCONNECTED }
