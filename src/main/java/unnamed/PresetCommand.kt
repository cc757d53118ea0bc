/*
 * Wraps a preset; the tests expect one written to the device after a drag.
 */
package unnamed

data class PresetCommand(val preset: Preset)
