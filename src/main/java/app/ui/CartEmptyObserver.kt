/*
 * Observer that, on each true value, refreshes the cart badge in the fragment's title bar and in
 * HomeActivity from the current item count.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.ui.activities.HomeActivity

internal class CartEmptyObserver(
    private val cartItems: ArrayList<CartProductItem>,
    private val cartFragment: WishListFragment
) : Observer<Boolean> {
    override fun onChanged(isEmpty: Boolean) {
        if (isEmpty) {
            // The flag only gates the update, and a false value changes nothing; visibility
            // follows the list size, e.g. 0 items hides the title-bar badge, 3 items shows "3".
            if (cartItems.size == 0) {
                cartFragment.binding.titleBarPosties.setBadgeCount(View.GONE, cartItems.size.toString())
                (cartFragment.activity as HomeActivity).updateCartBadge(cartItems.size.toString())
            } else {
                cartFragment.binding.titleBarPosties.setBadgeCount(View.VISIBLE, cartItems.size.toString())
                (cartFragment.activity as HomeActivity).updateCartBadge(cartItems.size.toString())
            }
        }
    }
}
