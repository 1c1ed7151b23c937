/*
 * Click handler for the time-out state: if enabled is true and a page listener is set, it logs and
 * calls onTimeOut; otherwise it does nothing.
 */
package app.pages

import android.util.Log
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

class TimeoutClickAction(val enabled: Boolean, val listView: AMSPageListComposeView): () -> Unit {
    override operator fun invoke() {
        if (enabled) {
            listView.pageListener?.let {
                Log.d("Base Library", "On Time Out clicked")
                it.onTimeOut()
            }
        }
    }

}
