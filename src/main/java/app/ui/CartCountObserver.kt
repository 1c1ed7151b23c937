/*
 * Keeps the cart count display in step with a boolean signal. On true it counts the cart products
 * from ApiData and sends that count to the HomeActivity badge. It also shows the count in the
 * fragment's tvCartCount, hiding that view at zero; a false signal does nothing.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity

class CartCountObserver(private val fragment: ProductDetailFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            val count = ApiData.getCartProducts(fragment.requireContext()).size
            if (count == 0) {
                (fragment.activity as HomeActivity).updateCartBadge(count.toString())
                fragment.binding.tvCartCount.visibility = View.GONE
            } else {
                (fragment.activity as HomeActivity).updateCartBadge(count.toString())
                fragment.binding.tvCartCount.visibility = View.VISIBLE
                fragment.binding.tvCartCount.text = count.toString()
            }
        }
    }

}
