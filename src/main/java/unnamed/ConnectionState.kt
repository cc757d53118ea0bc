/*
 * Values of BleConnection.state, which starts DISCONNECTED; start sets CONNECTING.
 */
package unnamed

enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, FAILED }
