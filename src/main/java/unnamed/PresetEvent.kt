/*
 * Wraps a preset; the tests expect one written for ActionSender kind 3.
 */
package unnamed

data class PresetEvent(val preset: Preset)
