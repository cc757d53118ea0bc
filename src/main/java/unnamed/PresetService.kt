/*
 * Holds a nullable BleManager; the tests expect nothing to be sent while it is null.
 */
package unnamed

class PresetService(var bleManager: BleManager?)
