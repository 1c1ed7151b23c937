package app.pages

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

/**
 * Fills the lazy list with one row per page.
 */
fun LazyListScope.PageListBuilder(pages: LazyPagingItems<PageItem>, listView: AMSPageListComposeView) {
    // The size is read from the current snapshot; rows beyond it are not created.
    items(pages.itemCount) { index -> PageItemContent(pages, index, listView) }
}

/**
 * Reacts to the paging load states. Order matters: a loading state in either field wins over
 * errors, and the first error found ends the check.
 */
fun onPageLoadState(pages: LazyPagingItems<PageItem>, listView: AMSPageListComposeView) {
    val state = pages.loadState
    when {
        state.refresh is LoadState.Loading || state.append is LoadState.Loading -> {}
        state.refresh is LoadState.Error || state.append is LoadState.Error -> {
            // An error ends the load for the listener just as success would.
            listView.pageListener?.onLoadFinished()
            Log.d("Base Library", "Inside Load State Error")
        }
        state.refresh is LoadState.NotLoading -> {
            listView.pageListener?.onLoadStarted()
            listView.isLoaded = true
            listView.hideLoading()
            // Nothing was loaded: show the empty-list image
            if (pages.itemCount == 0 && state.append.endOfPaginationReached) {
                listView.composeView.setContent { PageListEmptyImage(listView) }
            }
        }
    }
}
