/*
 * Wires the paged list to pull-to-refresh and load-state handling: a remembered loading flag
 * drives the indicator and is toggled by RefreshAction, while every change in the paging load
 * state is passed to onPageLoadState.
 */
package app.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

/**
 * Composable body for the paged page list: a padded Box with pull-to-refresh holding the lazy list
 * and, when refresh is enabled, the indicator.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PageListContent(data: LazyPagingItems<PageItem>, pages: AMSPageListComposeView) {
    // Remembered so the flag survives recomposition; RefreshAction sets it true, then false when
    // done.
    val setPageLoading = remember { mutableStateOf(false) }
    val refreshState = rememberPullRefreshState(setPageLoading.value, RefreshAction(pages, data, setPageLoading))
    // pullRefresh is attached either way, but the gesture only reacts when refreshEnabled is true.
    Box(
        Modifier.background(pages.listBackgroundColor).padding(vertical = 10.dp).fillMaxSize()
            .pullRefresh(refreshState, pages.refreshEnabled)
    ) {
        LazyColumn(contentPadding = PaddingValues(bottom = 100.dp)) { PageListBuilder(data, pages) }
        if (pages.refreshEnabled) {
            PullRefreshIndicator(setPageLoading.value, refreshState, Modifier.align(Alignment.TopCenter))
        }
    }
    // Keyed on loadState, so the check reruns each time the refresh or append state changes, e.g.
    // from Loading to NotLoading.
    LaunchedEffect(data.loadState) { onPageLoadState(data, pages) }
}
