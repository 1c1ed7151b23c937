package app.ui

import android.view.View
import app.databinding.ProductDetailBinding

class ShowBottomViewLambda(val fragment: ProductDetailFragment) : () -> Unit {

    override fun invoke() {
        // Works only while the fragment's binding is a live ProductDetailBinding.
        val root = (fragment.binding as ProductDetailBinding).bottomView.root
        root.visibility = View.VISIBLE
    }
}
