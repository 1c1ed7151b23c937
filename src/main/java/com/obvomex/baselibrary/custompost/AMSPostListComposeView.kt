/*
 * Shows paged posts in a Compose list or grid, placed inside a vertical LinearLayout between two
 * ad containers so that View-based hosts can use it. The host pushes state in through methods.
 * submitListData replaces the PagingData held in a StateFlow. showLoading, showNetworkError and
 * onLoadStateChanged set Compose-observed flags, and setGridView picks grid or list.
 * PostListContent collects the flow and chooses, in priority order, the network-error image, the
 * loader, the empty image, the grid or the list; it recomposes whenever those values change.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.cart.ui.NoInternetImageContent
import app.cart.ui.PostListDismissAction
import app.cart.ui.PostListItemClickLambda
import app.cart.ui.PostListLoadStateAction
import app.cart.ui.PostListRefreshAction
import app.cart.ui.Product
import app.cart.ui.ProductListener
import coil.compose.AsyncImage
import com.obdaria.moviesmafia.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Paged list or 2-column grid of posts (image, title, date) between two ad slots, with
 * pull-to-refresh, a loader, an empty image, a network-error image and a retry at the list end.
 * Events go to a [ProductListener]: a tap to onProductLongPress, the list end to onLoadMore, a
 * failed page to onRetry and the network-error image to onRetry2.
 */
class AMSPostListComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    var postListListener: ProductListener? = null
        private set
    /**
     * Held in Compose state, so a change from the host recomposes the content without another
     * setContent.
     */
    var showGrid by mutableStateOf(false)
        private set
    var isLoading by mutableStateOf(false)
        private set
    var hasError = false
        private set
    private var networkError by mutableStateOf(false)
    /**
     * Starts as empty PagingData so collectAsLazyPagingItems has a value before the first
     * submitListData. Assigning value swaps the whole stream the list collects.
     */
    private val data = MutableStateFlow(PagingData.empty<Product>())

    init {
        orientation = VERTICAL
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The content is set once here; the state fields and the flow above drive every later
        // change.
        addView(ComposeView(context).apply { setContent { PostListContent() } }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: ProductListener) {
        postListListener = listener
    }

    fun setGridView(grid: Boolean) {
        showGrid = grid
    }

    fun showLoading() {
        // The error is cleared first because PostListContent checks networkError before the
        // loader, and the error image would otherwise hide the loader.
        networkError = false
        isLoading = true
    }

    /** Shows the network-error image instead of the list. */
    fun showNetworkError() {
        isLoading = false
        networkError = true
    }

    /** Shows these posts. */
    fun submitListData(posts: PagingData<Product>) {
        networkError = false
        data.value = posts
    }

    /** The source has no more posts: stops the loader. */
    fun handleScrollEnd() {
        isLoading = false
    }

    fun onLoadStateChanged(state: CombinedLoadStates) {
        // Counts as loading while either the first page or a next page loads; prepend is ignored.
        // For example, refresh NotLoading with append Loading still gives true, so an empty list
        // keeps the centred loader. Whichever of the host and this method sets it last wins.
        isLoading = state.refresh is LoadState.Loading || state.append is LoadState.Loading
        hasError = state.refresh is LoadState.Error || state.append is LoadState.Error
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun PostListContent() {
        val items = data.collectAsLazyPagingItems()
        // Restarts whenever the combined load state changes and hands that state, with this view,
        // to PostListLoadStateAction.
        LaunchedEffect(items.loadState) { PostListLoadStateAction(this@AMSPostListComposeView)(items.loadState) }
        // The refreshing flag passed is always false, so the indicator only follows the drag.
        // Releasing it calls items.refresh(), which starts a fresh load.
        val refreshState = rememberPullRefreshState(false, { items.refresh() })
        Box(Modifier.fillMaxSize().background(Color(247, 247, 247)).pullRefresh(refreshState)) {
            // Branches are tried in order: the network error beats everything, the loader and the
            // empty image need zero items, and otherwise the grid or the list shows.
            when {
                networkError -> NoInternetImageContent(false, Modifier.clickable { postListListener?.onRetry2() })
                items.itemCount == 0 && isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // The empty image needs both zero items and an append that has reached the end. An
                // empty list that is not at that point falls through to a grid or list holding
                // only the footer.
                items.itemCount == 0 && items.loadState.append.endOfPaginationReached ->
                    Image(painterResource(R.drawable.img_no_post), "", Modifier.align(Alignment.Center).width(218.dp))
                showGrid -> LazyVerticalGrid(GridCells.Fixed(2), Modifier.padding(4.dp)) {
                    items(items.itemCount) { index -> PostItem(items, index) }
                    // The footer spans both columns so its loader or retry button centres under
                    // the grid.
                    item(span = { GridItemSpan(2) }) { Footer(items) }
                }
                else -> LazyColumn(Modifier.padding(4.dp)) {
                    items(items.itemCount) { index -> PostItem(items, index) }
                    item { Footer(items) }
                }
            }
            // Drawn last in the Box, so it sits over whichever branch is showing.
            PullRefreshIndicator(false, refreshState, Modifier.align(Alignment.TopCenter))
        }
    }

    @Composable
    private fun PostItem(items: LazyPagingItems<Product>, index: Int) {
        // A not-yet-loaded placeholder draws nothing and also skips the last-item check below.
        val post = items[index] ?: return
        // Only the value "soft_corner" gives 10 dp corners. The same shape clips the image so its
        // corners match the card.
        val shape = RoundedCornerShape(if (post.imageShape == "soft_corner") 10.dp else 0.dp)
        Column(
            Modifier.padding(4.dp).fillMaxWidth().background(Color.White, shape)
                .clickable { PostListItemClickLambda(this@AMSPostListComposeView)(post) }
        ) {
            if (post.showImage && !post.thumbnailUrl.isNullOrEmpty()) {
                // aspectRatio is width:height text, so "16:9" gives 16 / 9 ≈ 1.78. Text that does
                // not parse into two numbers, or has a zero height, falls back to 2, twice as wide
                // as tall.
                val ratio = post.aspectRatio.split(":").mapNotNull { it.toFloatOrNull() }
                AsyncImage(
                    post.thumbnailUrl, "",
                    Modifier.fillMaxWidth().aspectRatio(if (ratio.size == 2 && ratio[1] > 0f) ratio[0] / ratio[1] else 2f).clip(shape),
                    contentScale = ContentScale.Crop
                )
            }
            if (post.showTitle) {
                // fromHtml followed by toString drops the markup and keeps only the text, because
                // Compose Text receives a plain string here.
                Text(
                    Html.fromHtml(post.name.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString(), Modifier.padding(10.dp, 8.dp),
                    fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis
                )
            }
            if (post.showPrice && !post.priceHtml.isNullOrEmpty()) {
                Text(post.priceHtml.orEmpty(), Modifier.padding(10.dp, 0.dp, 10.dp, 8.dp), color = Color.Gray, fontSize = 11.sp)
            }
        }
        // Only the last loaded item starts this effect. Keyed on itemCount, it runs once for each
        // new count, so every appended page triggers it again when its last item composes.
        if (index == items.itemCount - 1) {
            val loading = remember { mutableStateOf(false) }
            LaunchedEffect(items.itemCount) { PostListRefreshAction(this@AMSPostListComposeView, loading)() }
        }
    }

    /** Loader while the next page loads; a retry button when it failed. */
    @Composable
    private fun Footer(items: LazyPagingItems<Product>) {
        val retrying = remember { mutableStateOf(false) }
        Box(Modifier.fillMaxWidth().padding(8.dp), Alignment.Center) {
            // Only the append state counts here. A failed first load shows nothing in the footer.
            when (items.loadState.append) {
                is LoadState.Loading -> CircularProgressIndicator()
                is LoadState.Error -> TextButton({ items.retry(); PostListDismissAction(this@AMSPostListComposeView, retrying)() }) { Text("Retry") }
                else -> {}
            }
        }
    }
}
