/*
 * Suspending block that sends the preset through the service's BLE manager: kinds 0 and 1 wrap it
 * in a PresetCommand, kind 2 sends it as is, and any other kind wraps it in a PresetEvent.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ActionSender(val service: PresetService, val preset: Preset, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Each branch returns without sending while the service has no BLE manager.
                val bleManager = service.bleManager ?: return
                bleManager.send(PresetCommand(preset))
            }
            1 -> {
                val bleManager = service.bleManager ?: return
                bleManager.send(PresetCommand(preset))
            }
            2 -> {
                val bleManager = service.bleManager ?: return
                bleManager.send(preset)
            }
            else -> {
                val bleManager = service.bleManager ?: return
                bleManager.send(PresetEvent(preset))
            }
        }
    }
}
