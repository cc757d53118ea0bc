/*
 * Drives the real ServiceHost under Robolectric with a paused main looper. Tests feed touches to
 * its TextView and advance the looper clock so that MainScope coroutines and their delays run.
 * They then check what the stub device received, the connection state or the BLE log.
 */
package unnamed

import android.os.Looper
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.widget.TextView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["unnamed"])
class ServiceHostTest {
    /**
     * The activity is built and resumed for each test; the first test expects CONNECTED straight
     * away, so the launched startup work has already run.
     */
    private val host = Robolectric.buildActivity(ServiceHost::class.java).setup().get()
    private val view = shadowOf(host).contentView as TextView
    private val link = host.registry.primary
    private val device = link.device
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Advances the looper clock by millis and runs whatever falls due; calls add up, so 399 then 1
     * reaches 400 ms.
     */
    private fun after(millis: Long) = looper.idleFor(Duration.ofMillis(millis))

    private fun assertState(state: ConnectionState) = assertEquals(state, link.connectionState().value)

    /**
     * Down at x 0, moves to 200 and 320, then the end action at 320: the offset gains 320,
     * selecting 3 after one drag and 6 after two.
     */
    private fun drag(end: Int) {
        for ((action, x) in listOf(ACTION_DOWN to 0f, ACTION_MOVE to 200f, ACTION_MOVE to 320f, end to 320f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0f, 0))
        }
        looper.idle()
    }

    @Test
    fun showsConnectedAndSendsTheDraggedPreset400msAfterTheDrag() {
        assertEquals("CONNECTED", view.text.toString())
        drag(MotionEvent.ACTION_UP)
        // Nothing is sent at 399 ms; PresetCommand(Preset(3)) arrives at exactly 400 ms.
        after(399)
        assertEquals(emptyList<Any>(), device.received)
        after(1)
        assertEquals(listOf(PresetCommand(Preset(3))), device.received)
    }

    @Test
    fun newerDragCancelsThePendingSelection() {
        // The second drag ends at offset 640, preset 6, and its select cancels the first drag's
        // pending send.
        drag(MotionEvent.ACTION_UP)
        drag(MotionEvent.ACTION_UP)
        after(400)
        assertEquals(listOf(PresetCommand(Preset(6))), device.received)
    }

    @Test
    fun cancelledDragSendsNothing() {
        drag(MotionEvent.ACTION_CANCEL)
        after(1000)
        assertEquals(emptyList<Any>(), device.received)
    }

    @Test
    fun unsubscribedAttemptFails8sAfterItsStartAndOlderWatchdogsLeaveItAlone() {
        // The limit of the start at 0 comes due at 8000 ms but belongs to an older attempt, so it
        // leaves the state alone. The start at 4000 fails at 12000 and logs once.
        device.subscribes = false
        link.start()
        after(4000)
        link.start()
        after(7999)
        assertState(ConnectionState.CONNECTING)
        after(1)
        assertState(ConnectionState.FAILED)
        assertEquals(listOf("SUBSCRIBE_FAILED"), ShadowLog.getLogsForTag("BLE").map { it.msg })
    }

    @Test
    fun deviceSilentToPingsIsDisconnectedOnceRepliesAndDataStop() {
        // With no ping replies and no data, the link still shows CONNECTED at 24 s but
        // DISCONNECTED by 25 s.
        device.answersPings = false
        after(24000)
        assertState(ConnectionState.CONNECTED)
        after(1000)
        assertState(ConnectionState.DISCONNECTED)
    }

    @Test
    fun deviceSilentToPingsThatSendsDataStaysConnected() {
        device.answersPings = false
        // Data every 5 s keeps lastDataAt fresh, so the link outlives the 25 s of silence that
        // dropped it in the previous test.
        repeat(8) {
            after(5000)
            device.sendData("data")
        }
        assertState(ConnectionState.CONNECTED)
    }

    @Test
    fun actionSenderSendsByKindAndNothingWithoutALink() = runBlocking {
        val service = PresetService(link)
        // Kinds 1, 2 and 3 write PresetCommand, the bare Preset and PresetEvent in that order;
        // with bleManager set to null, kind 0 writes nothing.
        for (kind in 1..3) ActionSender(service, Preset(2), kind)(this)
        service.bleManager = null
        ActionSender(service, Preset(2), 0)(this)
        assertEquals(listOf(PresetCommand(Preset(2)), Preset(2), PresetEvent(Preset(2))), device.received)
    }

    @Test
    fun sharingStartsWithSubscribersAndStopsWithout() = runBlocking {
        val count = MutableStateFlow(1)
        // onEach drops the count to zero after START, so the transform reruns and emits STOP;
        // take(2) then ends collection.
        val commands = StartedWhileSubscribed().command(count).onEach { count.value = 0 }.take(2).toList()
        assertEquals(listOf(SharingCommand.START, SharingCommand.STOP), commands)
    }

    @Test
    fun secondViewCollectCancelsTheFirstAndShowsItsOwnFlow() {
        val collector = ViewFlowCollector(TextView(host), TextPresenter(), host.scope)
        val first = MutableStateFlow<Any?>("first")
        val second = MutableStateFlow<Any?>("second")
        // The second collect on the same collector cancels this one, so "stale" never reaches the
        // view and "next" does.
        val firstJob = host.scope.launch { collector.collect(FlowSource(first)) }
        looper.idle()
        assertEquals("first", (collector.view as TextView).text.toString())
        host.scope.launch { collector.collect(FlowSource(second)) }
        looper.idle()
        assertTrue(firstJob.isCancelled)
        first.value = "stale"
        second.value = "next"
        looper.idle()
        assertEquals("next", (collector.view as TextView).text.toString())
    }
}
