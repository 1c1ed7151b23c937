package amslogin

import app.theme.ImageUtils
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/** Texts, colours and switches of [AMSLoginView]. */
class LoginUiState {
    var closeAction: () -> Unit = {}
    var backgroundUri: String? = null
    var appLogoUri: String? = null
    var imageBackgroundRequired: Boolean = true
    var buttonPosition: ImageUtils.Position = ImageUtils.Position.CENTER

    var signInButtonBackgroundColor: ChatColorConfig? = null
    var signInButtonTextColor: ChatColorItem? = null
    var primaryTextColor: ChatColorItem? = null
    var secondaryTextColor: ChatColorItem? = null

    var textFieldHint = "Email"
    var textFieldError = ""
    var textFieldInvalid = ""
    var passwordFieldHint = "Password"
    var newPasswordFieldHint = "New password"
    var passwordFieldError = ""
    var buttonTextInContinueScreen = "Continue"
    var forgotPasswordText = "Forgot password?"
    var byCreatingText = ""
    var termsOfUseText = ""
    var andText = ""
    var privacyPolicyText = ""

    var signInButtonVisibility = true
    var otherOptionsVisibility = false
    var socialLoginVisibility = false
    var facebookLoginVisibility = false
    var googleLoginVisibility = false
    var guestLoginVisibility = true
    var termsOfUseVisibility = false

    /** 1 circle, 2 square, 3 oval, 4 rectangle. */
    var socialButtonAlignment = 1
    var socialLoginOptionsArangementStacked = false
}
