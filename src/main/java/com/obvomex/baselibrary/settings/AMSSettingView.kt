/*
 * Builds a settings screen as a vertical layout: a title bar on top and, below it, a column of
 * text rows that each setUpView call rebuilds from a SettingsUiState. setUpView first runs
 * prepare, which stores the state's listener and sets the bar's heading and left button. It then
 * asks rows for the rows to show. The left-button tap registered in init reads settingsListener at
 * tap time, so it reaches whichever listener the last setUpView stored.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Settings screen built from a [SettingsUiState]: a title bar, one row per setting and the version. */
open class AMSSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** One settings row; [onClick] is null for rows that only show a value. */
    class Row(val label: String, val value: String, val onClick: (() -> Unit)?)

    /**
     * Null until setUpView runs; only prepare sets it.
     */
    var settingsListener: SettingsListener? = null
        private set

    protected val titleBar = AMSTitleBar(context)
    private val rowsLayout = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                settingsListener?.onTitleBarAction(leftButton)
            }
        })
        rowsLayout.orientation = VERTICAL
        // Height 0 with weight 1 lets the rows take all the height left under the title bar. The
        // layout stays at child index 1, which AMSSettingViewCompose relies on when it removes it.
        addView(rowsLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** Shows [uiState]; call again after it changes. */
    open fun setUpView(uiState: SettingsUiState) {
        prepare(uiState)
        // Old rows are dropped first, so repeated calls replace the rows rather than append to
        // them.
        rowsLayout.removeAllViews()
        val density = resources.displayMetrics.density
        for (row in rows(uiState)) {
            rowsLayout.addView(TextView(context).apply {
                // A row with an empty value shows only its label; otherwise the value goes on a
                // second line.
                text = if (row.value.isEmpty()) row.label else "${row.label}\n${row.value}"
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                gravity = Gravity.CENTER_VERTICAL
                // Padding is 16dp at the sides and 14dp at top and bottom, converted with density:
                // at density 2 that is 32px and 28px.
                setPadding((16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt())
                // Rows without an action get no click listener.
                row.onClick?.let { action -> setOnClickListener { action() } }
            })
        }
    }

    protected fun prepare(uiState: SettingsUiState) {
        settingsListener = uiState.listener
        titleBar.setTitleBarHeading(uiState.title)
        titleBar.setLeftButton(uiState.titleBarButton)
    }

    /** The rows [uiState] asks for, the version last. */
    protected fun rows(uiState: SettingsUiState): List<Row> {
        // The row lambdas capture this local, so built rows keep calling the listener of the state
        // they were made from.
        val listener = uiState.listener
        // Each flagged row becomes null through takeIf when its flag is false, and listOfNotNull
        // drops it; with every flag false, only the version row remains. The notification row
        // shows "On" when isPackageInstalled is true, else "Off".
        return listOfNotNull(
            Row(uiState.siteName, uiState.siteUrl) { listener?.openProfileScreen() }.takeIf { uiState.showMultiSite },
            Row(uiState.currencyImg, uiState.currencyCode, null).takeIf { uiState.hasCurrencyService },
            Row(uiState.languageImg, uiState.language) { listener?.openHelpScreen() }.takeIf { uiState.showLanguageSetting },
            Row(uiState.pushTitle, if (uiState.isPackageInstalled) "On" else "Off") { listener?.openNotificationSettings() }
                .takeIf { uiState.showNotifications },
            Row(uiState.chatMessageTitle, "") { listener?.openChatScreen() }.takeIf { uiState.showChatSetting },
            Row(uiState.termsImg, "") { listener?.openTermsScreen() }.takeIf { uiState.showTermsLink },
            Row(uiState.version, "", null)
        )
    }
}
