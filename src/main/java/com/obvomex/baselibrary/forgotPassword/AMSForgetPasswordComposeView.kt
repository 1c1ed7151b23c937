/*
 * Shows a Compose forgot-password form inside a FrameLayout and passes its two actions to a
 * ForgotPasswordListener. The email text lives only in Compose state inside the content, so the
 * host never reads it directly. The host gets the trimmed address through sendResetLink when Send
 * is tapped, or goBack from the Back link. The listener is read at tap time, so setting it after
 * construction still takes effect.
 */
package com.obvomex.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.forgotpassword.ForgotPasswordListener

/**
 * Forgot-password screen: by default an email field with a Send button (enabled for a valid
 * address) and a Back link; the host may replace [composeView]'s content.
 */
class AMSForgetPasswordComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField var listener: ForgotPasswordListener? = null
    /**
     * Always created non-null here; calling setContent on it again replaces the whole default
     * form.
     */
    val composeView: ComposeView? = ComposeView(context)

    init {
        addView(composeView)
        composeView?.setContent {
            // Held by remember, so the typed text survives recomposition but not a new
            // composition.
            var email by remember { mutableStateOf("") }
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
                Text("Forgot password", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text("Enter your email to receive a reset link.", Modifier.padding(vertical = 8.dp))
                OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
                Button(
                    { listener?.sendResetLink(email.trim()) }, Modifier.fillMaxWidth().padding(top = 16.dp),
                    enabled = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
                ) { Text("Send") }
                TextButton({ listener?.goBack() }) { Text("Back") }
            }
        }
    }

    fun setListener(listener: ForgotPasswordListener) {
        this.listener = listener
    }
}
