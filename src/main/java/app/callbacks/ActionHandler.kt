package app.callbacks

/**
 * Answer to a confirmation sheet. Guest-login sheets name the two answers onGuestLogin and
 * onLoginCancelled; onConfirm and onCancel forward to them unless overridden.
 */
interface ActionHandler {
    /**
     * Overriding onGuestLogin alone is enough, because onConfirm reaches it unless onConfirm is
     * overridden too.
     */
    fun onConfirm() = onGuestLogin()
    fun onCancel() = onLoginCancelled()
    fun onGuestLogin() {}
    fun onLoginCancelled() {}

    /** A sheet event that does not say which answer it is (a dismissal): taken as cancel. */
    fun onAction() = onCancel()
}
