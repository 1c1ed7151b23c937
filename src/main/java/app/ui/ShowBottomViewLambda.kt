package app.ui

import android.view.View
import app.databinding.MainScreenBinding

class ShowBottomViewLambda(val fragment: ProductDetailFragment) : () -> Unit {

    override fun invoke() {
        // Works only while the fragment's binding is a live MainScreenBinding.
        val root = (fragment.binding as MainScreenBinding).bottomView.root
        root.visibility = View.VISIBLE
    }
}
