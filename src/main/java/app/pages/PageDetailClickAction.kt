/*
 * Tap handler passing the page to the detail view's listener, if set.
 */
package app.pages

import com.obvomex.baselibrary.custompages.AMSPageDetailView

class PageDetailClickAction(
    val detailView: AMSPageDetailView,
    val item: PageModel
) : () -> Unit {
    public override fun invoke() {
        detailView.pageListener?.showPage(item)
    }
}
