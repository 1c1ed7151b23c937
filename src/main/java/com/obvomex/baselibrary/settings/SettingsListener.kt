package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Taps on the rows of a settings view. */
interface SettingsListener {
    /** The site row, which switches between connected sites. */
    fun openProfileScreen()
    fun openTermsScreen()
    fun openNotificationSettings()
    fun openChatScreen()

    /** The language row. */
    fun openHelpScreen()
    /**
     * Tap on the title bar's left button, of the kind set in titleBarButton.
     */
    fun onTitleBarAction(action: AMSTitleBar.LeftButton)
}
