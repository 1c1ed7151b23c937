/*
 * Same pull-to-refresh frame as PageListContent, but rows come from PageListLazyColumn instead of
 * paging data, refreshes run through RefreshAfterNetworkAction, and no load-state effect is
 * attached.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSPageListComposeView

/**
 * Composable body for a fixed page list: a padded Box with pull-to-refresh holding a lazy list,
 * plus the refresh indicator when refresh is enabled.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PageListHeaderContent(listView: AMSPageListComposeView) {
    // Remembered so the value survives recomposition and is shared by the refresh state, the
    // action and the indicator.
    val isRefreshing = remember { mutableStateOf(false) }
    val refreshState = rememberPullRefreshState(isRefreshing.value, RefreshAfterNetworkAction(listView, isRefreshing))
    // Background comes before padding in the chain, so the 10 dp vertical inset is also colored.
    Box(
        Modifier.background(listView.listBackgroundColor).padding(vertical = 10.dp).fillMaxSize()
            .pullRefresh(refreshState, listView.refreshEnabled)
    ) {
        // The 100 dp bottom content padding adds scrollable space after the last row.
        LazyColumn(contentPadding = PaddingValues(bottom = 100.dp), content = PageListLazyColumn(listView))
        // The indicator is only drawn when refresh is enabled, matching the gesture gate above.
        if (listView.refreshEnabled) {
            PullRefreshIndicator(isRefreshing.value, refreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}
