package app.consent

/** Events of [com.obvomex.baselibrary.consentview.AMSConsentComposeView]. */
interface ConsentListener {
    /** Close was tapped. */
    fun finishApp()
    /** Accept was tapped. */
    fun navigateNext()
}
