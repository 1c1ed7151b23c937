package app.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Host of the language list: title-bar taps and the confirm sheet for a picked language. */
interface LanguageSheetListener : AMSTitleBar.TitleBarListener {
    fun onBackPressed()
    fun onClose()
    /**
     * Call onLanguageChangeConfirm only once the user confirms, because that is when the list
     * moves its mark.
     */
    fun showLanguageSheet(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        cancelCallback: () -> Unit,
        onLanguageChangeConfirm: () -> Unit,
    )
}
