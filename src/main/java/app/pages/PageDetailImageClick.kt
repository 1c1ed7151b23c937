/*
 * Forwards an index, a view and the stored string list to the listener's attachContent; with no
 * listener there is no effect.
 */
package app.pages

import android.view.View
import com.obvomex.baselibrary.custompages.AMSPageDetailView

class PageDetailImageClick(
    val detailView: AMSPageDetailView,
    val item_listener: List<String>
) : (Int, View) -> Unit {
    public override fun invoke(index: Int, view: View) {
        detailView.pageListener?.attachContent(index, view, item_listener)
    }
}
