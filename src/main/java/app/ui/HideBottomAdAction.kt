/*
 * Callback that hides the product detail screen's bottom view and removes it from layout.
 */
package app.ui

import android.view.View

class HideBottomAdAction (
    private val fragment: ProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.binding.bottomView.root.visibility = View.GONE
    }
}
