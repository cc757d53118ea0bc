// Stand-in for the Bluetooth LE preset device, which is not on this machine. It keeps what the app
// writes, answers pings from what it is sent, and subscribes when connected unless told not to.
package unnamed

class BleDevice {
    val type = DeviceType.PRESET
    val received = mutableListOf<Any>()
    var subscribes = true
    var answersPings = true
    private var manager: BleManager? = null

    fun connect(manager: BleManager) {
        this.manager = manager
        if (subscribes) {
            manager.onSubscribed()
        }
    }

    fun write(message: Any) {
        received += message
        if (message is PingRequest && !message.reply && answersPings) {
            manager?.onReceive(PingRequest(message.target, true))
        }
    }

    // Data the device sends by itself.
    fun sendData(message: Any) {
        manager?.onReceive(message)
    }

    fun disconnect() {
        manager = null
    }
}
