package callbacks

/** Results of loading the "My Apps" list. */
interface AllAppsCallback {
    /**
     * Called when loading finished but the list holds no apps.
     */
    fun onEmpty()
    /**
     * Kept apart from onEmpty, so an expired session is not shown as no apps.
     */
    fun onSessionExpired()
}
