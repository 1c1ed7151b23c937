/*
 * Zero-argument callback that asks the view's listener, if one is set, to load more.
 */
package app.cart.ui

import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class ComposeViewRefreshAction(view: AMSProductListComposeView) : () -> Unit {

    private val view = view

    override fun invoke()  {
        view.listener?.onLoadMore()
    }
}
