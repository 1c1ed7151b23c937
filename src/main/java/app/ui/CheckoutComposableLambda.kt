package app.ui

class CheckoutComposableLambda(
    val wishListFragment: WishListFragment,
    val showLoader: Boolean
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(p1: androidx.compose.runtime.Composer, p2: Int) {
        // Bit test on the changed flags: when nothing relevant changed and the composer may skip,
        // the whole group is skipped.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            wishListFragment.renderProductList(showLoader, p1, 64)
        }
    }
}
