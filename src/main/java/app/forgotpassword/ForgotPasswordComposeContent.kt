/*
 * Draws the forgot-password form in Compose from a ForgotPasswordFormState and sends its two
 * actions through the compose view's listener. Text colours come from
 * ThemeColors.pickColorFromSpec, which is given two fallback colours and one of the state's colour
 * items. The button's fill comes from the state's colour config. The typed email lives only in
 * remembered composition state, and Send stays disabled until the trimmed email matches Android's
 * email pattern.
 */
package app.forgotpassword

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import app.theme.brush
import coil.compose.AsyncImage
import com.obvomex.baselibrary.forgotPassword.AMSForgetPasswordComposeView

/** The forgot-password form drawn from [state]; Send and Back go to [view]'s listener. */
@Composable
fun ForgotPasswordComposeContent(view: AMSForgetPasswordComposeView, state: ForgotPasswordFormState) {
    // Remembered, so it survives recomposition, but it starts empty again whenever the form
    // re-enters the composition.
    var email by remember { mutableStateOf("") }
    val primary = ThemeColors.pickColorFromSpec(Color.White, Color.Black, state.primaryTextColors)
    val secondary = ThemeColors.pickColorFromSpec(Color.LightGray, Color.DarkGray, state.secondaryTextColors)
    val buttonText = ThemeColors.pickColorFromSpec(Color.Black, Color.White, state.buttonTextColors)
    // A null config, or one without stops, falls back to solid black, so the button always has a
    // fill.
    val buttonBrush = state.buttonColorConfig?.takeIf { !it.colors.isNullOrEmpty() }?.brush ?: SolidColor(Color.Black)
    Box(Modifier.fillMaxSize().background(Color.White)) {
        if (state.backgroundUrl.isNotEmpty()) {
            AsyncImage(state.backgroundUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        // layoutType sets the vertical placement: "up" is top, "bottom" and "down" are bottom, and
        // anything else, "center" included, is centred.
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = when (state.layoutType) {
                "up" -> Arrangement.Top
                "bottom", "down" -> Arrangement.Bottom
                else -> Arrangement.Center
            }
        ) {
            Text(state.titleHeading, color = primary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(state.descriptionText, Modifier.padding(vertical = 8.dp), color = secondary)
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), singleLine = true)
            // The brush is painted on this box, and the Button inside it is transparent with no
            // elevation, so a gradient shows through under the label.
            Box(Modifier.fillMaxWidth().padding(top = 16.dp).background(buttonBrush, RoundedCornerShape(6.dp))) {
                Button(
                    { view.listener?.sendResetLink(email.trim()) }, Modifier.fillMaxWidth(),
                    enabled = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches(),
                    colors = ButtonDefaults.buttonColors(Color.Transparent, buttonText), elevation = null
                ) { Text(state.buttonLabel) }
            }
            // Back reaches the listener's goBack without any check on the field.
            TextButton({ view.listener?.goBack() }) { Text("Back", color = secondary) }
        }
    }
}
