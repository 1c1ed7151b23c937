/*
 * Implemented by the form's host; sendResetLink receives the trimmed, pattern-checked email.
 */
package app.forgotpassword

/** Events of [com.obvomex.baselibrary.forgotPassword.AMSForgetPasswordComposeView]. */
interface ForgotPasswordListener {
    fun goBack()
    fun sendResetLink(email: String)
}
