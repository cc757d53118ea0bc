/*
 * Sets a TextView's text to value.toString(), so null shows as "null"; any other kind of view
 * fails the cast.
 */
package unnamed

import android.view.View
import android.widget.TextView

class TextPresenter {
    fun show(view: View, value: Any?) {
        (view as TextView).text = value.toString()
    }
}
