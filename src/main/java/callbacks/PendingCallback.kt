package callbacks

/** A callback queued to run later; the runnable androidx.activity.k_2 (kind 1) dispatches it. */
fun interface PendingCallback {
    /**
     * Runs the queued work when dispatched later, not when it is queued.
     */
    fun dispatch()
}
