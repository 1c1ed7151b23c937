/*
 * Click handler for a custom page chip: it asks the view's page listener to open the page's link
 * with its title.
 */
package app.pages

import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.obvomex.baselibrary.posts.interfaces.ListItem
import kotlin.Function0

class OpenPageAction(val view: AMSCustomPageView, val page: ListItem): Function0<kotlin.Unit> {
    @Override
    override operator fun invoke() {
        // If no listener is set, nothing is evaluated. If a listener is set, a null link or title
        // throws.
        view.pageListener?.openLink(page.link!!,  page.title!!, false)
    }

}
