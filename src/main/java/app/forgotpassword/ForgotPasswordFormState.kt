package app.forgotpassword

import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/** Texts, layout and colours of the forgot-password form; colours left null keep the defaults. */
class ForgotPasswordFormState {
    var titleHeading = ""
    var descriptionText = ""
    var buttonLabel = ""
    /** Background image URL of the form. */
    var backgroundUrl = ""
    /** "bottom", "center", "up" or "down". */
    var layoutType = "center"
    /**
     * Gives the Send button its brush only when it has colours. The button's text colour comes
     * from buttonTextColors instead.
     */
    var buttonColorConfig: ChatColorConfig? = null
    var buttonTextColors: ChatColorItem? = null
    var buttonColors: ChatColorItem? = null
    var primaryTextColors: ChatColorItem? = null
    var secondaryTextColors: ChatColorItem? = null
    var opacityColors: ChatColorItem? = null
    var signupTextColors: ChatColorItem? = null
    var primaryColors: ChatColorItem? = null
    var secondaryColors: ChatColorItem? = null
}
