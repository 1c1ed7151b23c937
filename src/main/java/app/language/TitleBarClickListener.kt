/*
 * Forwards the language screen's three title-bar events, unchanged, to the listener in the config.
 * The listener is read at each tap, so one set later still receives them, and events go nowhere
 * while it is null.
 */
package app.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Passes the language screen's title-bar taps on to [config]'s listener. */
class TitleBarClickListener(private val config: TitleBarConfig) : AMSTitleBar.TitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        config.listener?.onLeftButtonClick(leftButton)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        config.listener?.onRightButtonClick(rightButton)
    }

    override fun onSearchTextChanged(text: String) {
        config.listener?.onSearchTextChanged(text)
    }
}
