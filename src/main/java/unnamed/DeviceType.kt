/*
 * Device kinds, passed through unchanged by BleManager.deviceType.
 */
package unnamed

enum class DeviceType { PRESET }
