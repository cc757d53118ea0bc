/*
 * Debounces selections: select cancels the pending job before launching a new one, so only the
 * latest value survives. applySelection stores that value and launches an ActionSender of kind 0
 * for its preset.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectionController(val service: PresetService, val scope: CoroutineScope) {
    var selected = 0
    private var pending: Job? = null

    fun select(value: Int) {
        pending?.cancel()
        pending = scope.launch(block = ConnectionWatchdog(this, value))
    }

    companion object {
        fun applySelection(controller: SelectionController, value: Int) {
            controller.selected = value
            controller.scope.launch(block = ActionSender(controller.service, Preset(value), 0))
        }
    }
}
