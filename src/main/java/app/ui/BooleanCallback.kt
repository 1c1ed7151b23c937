package app.ui

/**
 * Passes the result on to the callback and, on success, switches the current screen to the home screen.
 */
class BooleanCallback(private val callback: (Boolean) -> Unit, private val homeFragment: DashboardFragment) : (Boolean) -> Unit{
    /**
     * The callback always runs first; the switch to the home screen only happens when the result
     * is true.
     */
    override fun invoke(result: Boolean) {
        callback(result)
        if (result) {
            homeFragment.sharedViewModel.showCouponMessage("HomeFragment")
        }
    }
}
