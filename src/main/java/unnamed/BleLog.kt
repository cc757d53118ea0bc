/*
 * Logs at info level. An event logs its name, with ': ' and the detail added only when detail is
 * not null.
 */
package unnamed

import android.util.Log

object BleLog {
    fun event(tag: String, event: ConnectionEvent, detail: String?) {
        Log.i(tag, if (detail == null) event.name else event.name + ": " + detail)
    }

    fun message(tag: String, text: String) {
        Log.i(tag, text)
    }
}
