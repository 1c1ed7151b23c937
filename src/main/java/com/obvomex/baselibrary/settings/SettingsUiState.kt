package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What a settings view shows: the title bar, which rows appear, their labels and values. */
class SettingsUiState {
    /**
     * The target of row taps; with null, the rows do nothing when tapped.
     */
    var listener: SettingsListener? = null
    var titleBarButton = AMSTitleBar.LeftButton.BACK
    var title = ""
    /**
     * Shown as the last row, never clickable.
     */
    var version = ""
    var showNotifications = false
    var showLanguageSetting = false
    var showChatSetting = false
    var showTermsLink = false
    var showMultiSite = false
    var hasCurrencyService = false

    /** Whether notifications are on. */
    var isPackageInstalled = false
    var chatMessageTitle = ""
    var language = ""
    var siteName = ""
    var siteUrl = ""
    var currencyCode = ""
    /**
     * Label of the notifications row; its value is On or Off from isPackageInstalled.
     */
    var pushTitle = ""

    /** Label of the currency row. */
    var currencyImg = ""

    /** Label of the language row. */
    var languageImg = ""

    /** Label of the terms row. */
    var termsImg = ""
}
