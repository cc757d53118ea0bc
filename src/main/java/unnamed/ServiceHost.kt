/*
 * Builds the app on create: one BleManager shared by the preset service, the heartbeat monitor and
 * the on-screen connection state, plus a drag node fed by touches on a TextView. All work runs in
 * the activity's MainScope, which onDestroy cancels.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ServiceHost : Activity() {
    val scope = MainScope()
    lateinit var registry: ServiceRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = BleManager(BleDevice(), scope)
        val node = DragNode(DragState(), SelectionController(PresetService(manager), scope))
        registry = ServiceRegistry(manager, HeartbeatMonitor(manager, 1))
        val view = TextView(this)
        var lastX = 0f
        view.setOnTouchListener { _, e ->
            val dx = e.x - lastX
            lastX = e.x
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> DragStarted()
                MotionEvent.ACTION_MOVE -> DragDelta(dx)
                MotionEvent.ACTION_UP -> DragStopped()
                MotionEvent.ACTION_CANCEL -> DragCancelled
                else -> null
            }?.let { node.events.trySend(it) }
            // Returning true consumes ACTION_DOWN; without that, Android would not deliver the
            // rest of the gesture.
            true
        }
        setContentView(view)
        scope.launch(block = ServiceStarter(this, 0))
        scope.launch(block = ServiceStarter(this, 1))
        scope.launch(block = SessionCollector(node))
        scope.launch { ViewFlowCollector(view, TextPresenter(), scope).collect(FlowSource(manager.connectionState())) }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
