package amslogin

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.ImageUtils
import app.theme.ThemeColors
import app.theme.brush
import coil.compose.AsyncImage

/**
 * Login screen: an email step whose button ([LoginUiState.buttonTextInContinueScreen]) asks the
 * listener to verify the address; once the host sets [verifyCompleted] and [userNotFound] and calls
 * [refreshView], a password step signs the user in, or registers an unknown user. Links for a
 * forgotten password and, as [theme] allows, Facebook login, guest browsing and the terms. Set
 * [theme], then call [build].
 */
class AMSLoginView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var theme = LoginUiState()

    /** The email was checked by the server; with [userNotFound] the password step registers. */
    var verifyCompleted = false
    var userNotFound = false
    private val verified = mutableStateOf(false)
    private val register = mutableStateOf(false)
    private var listener: LoginListener? = null
    private val composeView = ComposeView(context)

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(listener: LoginListener) {
        this.listener = listener
    }

    fun build() {
        val state = theme
        composeView.setContent { LoginScreen(state) }
    }

    /** Shows the step that [verifyCompleted] and [userNotFound] ask for. */
    fun refreshView() {
        verified.value = verifyCompleted
        register.value = userNotFound
    }

    @Composable
    private fun LoginScreen(state: LoginUiState) {
        var email by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        val passwordStep = verified.value
        val isNewUser = register.value
        var error by remember { mutableStateOf<String?>(null) }
        val primary = ThemeColors.pickColorFromSpec(Color.White, Color.Black, state.primaryTextColor)
        val secondary = ThemeColors.pickColorFromSpec(Color.LightGray, Color.DarkGray, state.secondaryTextColor)
        val buttonText = ThemeColors.pickColorFromSpec(Color.Black, Color.White, state.signInButtonTextColor)
        val buttonBrush = state.signInButtonBackgroundColor?.takeIf { !it.colors.isNullOrEmpty() }?.brush ?: SolidColor(Color.Black)

        Box(Modifier.fillMaxSize().background(Color.White)) {
            if (state.imageBackgroundRequired && !state.backgroundUri.isNullOrEmpty()) {
                AsyncImage(state.backgroundUri, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            TextButton({ state.closeAction(); listener?.onDismiss() }, Modifier.align(Alignment.TopEnd)) { Text("✕", color = primary) }
            Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = when (state.buttonPosition) {
                    ImageUtils.Position.TOP -> Arrangement.Top
                    ImageUtils.Position.CENTER -> Arrangement.Center
                    else -> Arrangement.Bottom
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (!state.appLogoUri.isNullOrEmpty()) {
                    AsyncImage(state.appLogoUri, null, Modifier.height(80.dp).padding(bottom = 24.dp))
                }
                if (state.signInButtonVisibility) {
                    OutlinedTextField(email, { email = it; error = null }, Modifier.fillMaxWidth(), singleLine = true,
                        enabled = !passwordStep, label = { Text(state.textFieldHint) })
                    if (passwordStep) {
                        OutlinedTextField(password, { password = it; error = null }, Modifier.fillMaxWidth().padding(top = 8.dp),
                            singleLine = true, visualTransformation = PasswordVisualTransformation(),
                            label = { Text(if (isNewUser) state.newPasswordFieldHint else state.passwordFieldHint) })
                    }
                    error?.let { Text(it, color = Color.Red, modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) }
                    Box(Modifier.fillMaxWidth().padding(top = 16.dp).background(buttonBrush, RoundedCornerShape(6.dp))) {
                        Button({
                            val trimmed = email.trim()
                            when {
                                trimmed.isEmpty() -> error = state.textFieldError
                                !Patterns.EMAIL_ADDRESS.matcher(trimmed).matches() -> error = state.textFieldInvalid
                                !passwordStep -> listener?.verifyEmail(trimmed)
                                password.isEmpty() -> error = state.passwordFieldError
                                isNewUser -> listener?.registerUser(trimmed, password)
                                else -> listener?.loginWithEmail(trimmed, password)
                            }
                        }, Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(Color.Transparent, buttonText),
                            elevation = null) {
                            Text(if (passwordStep && isNewUser) "Create account" else if (passwordStep) "Sign in" else state.buttonTextInContinueScreen)
                        }
                    }
                    if (passwordStep) {
                        TextButton({ listener?.openNextScreen() }) { Text(state.forgotPasswordText, color = secondary) }
                    }
                }
                if (state.socialLoginVisibility && state.facebookLoginVisibility) {
                    val shape = if (state.socialButtonAlignment == 1 || state.socialButtonAlignment == 3) RoundedCornerShape(50) else RoundedCornerShape(4.dp)
                    OutlinedButton({ listener?.loginWithFacebook() }, Modifier.fillMaxWidth().padding(top = 12.dp), shape = shape) {
                        Text("Facebook", color = primary)
                    }
                }
                if (state.socialLoginVisibility && state.googleLoginVisibility) {
                    val shape = if (state.socialButtonAlignment == 1 || state.socialButtonAlignment == 3) RoundedCornerShape(50) else RoundedCornerShape(4.dp)
                    OutlinedButton({ listener?.loginWithGoogle() }, Modifier.fillMaxWidth().padding(top = 12.dp), shape = shape) {
                        Text("Google", color = primary)
                    }
                }
                if (state.guestLoginVisibility) {
                    TextButton({ listener?.navigateAfterLogin() }) { Text("Continue as guest", color = secondary) }
                }
                if (state.termsOfUseVisibility) {
                    Text("${state.byCreatingText} ${state.termsOfUseText} ${state.andText} ${state.privacyPolicyText}",
                        color = secondary, modifier = Modifier.padding(top = 12.dp))
                }
            }
        }
    }
}
