package app.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Title bar and state of the language screen; [selectedLanguage] is the saved language name. */
class TitleBarConfig {
    var listener: LanguageSheetListener? = null
    var leftButton: AMSTitleBar.LeftButton? = null
    var heading: String = ""
    /**
     * Matched against language names, not codes, to mark the current row.
     */
    var selectedLanguage: String = ""
}
