/*
 * Numbered preset; applySelection wraps the selected index in one.
 */
package unnamed

data class Preset(val number: Int)
