package unnamed

import android.view.View
import android.widget.TextView

class yh1 {
    fun show(view: View, value: Any?) {
        (view as TextView).text = value.toString()
    }
}
