/*
 * Passes a Boolean visibility flag to the callback and, when it is true, asks the dashboard's
 * shared view model to show the coupon message for "HomeFragment".
 */
package app.ui

class HomeVisibilityListener(private val callback: (Boolean) -> Unit, private val homeFragment: DashboardFragment) :
    (Any?) -> Any? {
    override fun invoke(visibility: Any?): Any? {
        callback(visibility as Boolean)
        if (visibility) homeFragment.sharedViewModel.showCouponMessage(
            "HomeFragment"
        )
        return Unit
    }
}
