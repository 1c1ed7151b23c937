/*
 * Zero-argument callback that forwards to the view's listener onRetry and does nothing when no
 * listener is set.
 */
package app.cart.ui

import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class ComposeViewReloadAction(view: AMSProductListComposeView): () -> Unit {

    private val view = view

    override fun invoke() {
        view.listener?.onRetry()
    }
}
