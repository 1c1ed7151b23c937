package amslogin

/** Events of [AMSLoginView]. */
interface LoginListener {
    fun loginWithEmail(email: String, password: String)
    fun registerUser(email: String, password: String)
    fun verifyEmail(email: String)
    fun loginWithFacebook()
    fun loginWithGoogle()

    /** The forgot-password link was tapped. */
    fun openNextScreen()

    /** "Continue as guest" was tapped. */
    fun navigateAfterLogin()

    /** The close button was tapped. */
    fun onDismiss()
}
