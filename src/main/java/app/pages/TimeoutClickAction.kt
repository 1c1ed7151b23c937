package app.pages

import app.lib.kotlin.AppUtils
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.Function0

/**
 * Timeout tap handler; it does nothing when disabled or when the list has no listener.
 */
class TimeoutClickAction(val enabled: Boolean, val listView: AMSPageListComposeView): Function0<kotlin.Unit> {
    @Override
    override operator fun invoke() {
        if (enabled) {
            listView.listener?.let {
                AppUtils.error("Base Library", "On Time Out clicked")
                it.onTimeOut()
            }
        }
    }

}
