package app.pages

import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * Fills the lazy list with one row per page and reacts to the paging load states.
 */
class PageListBuilder(
    val pages: o4.a_2<PageItem>,
    val listView: AMSPageListComposeView,
    val leadingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>,
    val trailingModifier: Ref.ObjectRef<androidx.compose.ui.e_2>
) : (c0.c0_2) -> Unit {
    override fun invoke(lazyColumn: c0.c0_2) {
        // The size is read from the current snapshot; rows beyond it are not created.
        val size = pages.d()
        c0.c0_2.c(
            lazyColumn,
            size,
            null,
            z0.a_2(285825194, PageItemContent(pages, listView, leadingModifier, trailingModifier), true),
            6
        )

        // Order matters: a loading state in either field wins over errors, and the first error
        // found ends the check.
        when {
            pages.e().a is n4.k0_2.b_2 -> {
            }
            pages.e().c is n4.k0_2.b_2 -> {
            }

            pages.e().a is n4.k0_2.a_2 -> {
                // An error ends the load for the listener just as success would.
                listView.pageListener?.onLoadFinished()
                Logger.log("Base Library",  "Inside Load State Error")
            }
            pages.e().c is n4.k0_2.a_2 -> {
                listView.pageListener?.onLoadFinished()
                Logger.log("Base Library",  "Inside Load State Error")
            }
            pages.e().a is n4.k0_2.c_2 -> {
                Logger.log("Base Library",  "Inside Load State loading")
                listView.pageListener?.onLoadStarted()
                // Both branches report pages loaded; only the empty case swaps the whole view for
                // the empty image.
                if(pages.d()>0){
                    listView.onPagesLoaded()
                }
                else{
                    listView.onPagesLoaded()
                    // Nothing was loaded: show the empty-list image
                    listView.composeView!!.setContent(
                        z0.a_2(
                            834656960,
                            PageListEmptyImage(listView),
                            true
                        )
                    )
                }
            }
            else -> {
            }
        }
    }
}
