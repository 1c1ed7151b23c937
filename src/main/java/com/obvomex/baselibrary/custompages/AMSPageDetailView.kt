/*
 * A detail page made of classic Views around a Compose body. It stacks a title bar, a top ad slot,
 * a pull-to-refresh area holding the Compose content, and a bottom ad slot. The host drives the
 * view through setters that write Compose state: setViewAdapter supplies the content blocks,
 * addItem supplies a paging stream of related products, and the loading and no-internet calls
 * toggle flags. Content reads all of these and recomposes. The host's PageViewCallbacks receives
 * title bar taps, link and image taps, retry requests, related-product taps and the end-of-list
 * signal.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.ui.Product
import app.pages.DetailLayoutContent
import app.pages.FullscreenChromeClient
import app.pages.ItemListContent
import app.pages.PageDetailImageClick
import app.pages.PageDetailListener2
import app.pages.PageModel
import app.pages.PageTitleContent
import app.pages.PageTypeRegistry
import app.pages.PageViewCallbacks
import app.pages.ScrollTouchListener
import app.pages.StatusImageContent
import coil.compose.AsyncImage
import com.obdaria.moviesmafia.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Detail page of a post or page: a title bar, ad slots and the content blocks set with
 * [setViewAdapter] (titles, images, HTML, tags), followed by related posts ([addItem]). Has
 * pull-to-refresh, a loader and a no-internet image.
 */
class AMSPageDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so the host can fill the ad slots and control refreshing directly.
     */
    val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    val swipeRefreshLayout = SwipeRefreshLayout(context)
    val bottomAdView = LinearLayout(context)

    /**
     * Only setPageListener may replace it; every callback in this view checks it for null first.
     */
    var pageListener: PageViewCallbacks? = null
        private set

    /**
     * Public styling values. Within this view, the content paddings and titleTextStyle are read
     * directly.
     */
    val itemStartPadding = 16.dp
    val itemTopPadding = 8.dp
    val itemEndPadding = 16.dp
    val itemBottomPadding = 8.dp
    val contentPaddingStart = 16.dp
    val contentPaddingTop = 8.dp
    val contentPaddingEnd = 16.dp
    val contentPaddingBottom = 8.dp
    val tagsPaddingStart = 16.dp
    val tagsPaddingTop = 8.dp
    val tagsPaddingEnd = 16.dp
    val tagsPaddingBottom = 16.dp
    val titleTextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color(26, 26, 26))
    val linkTextStyle = TextStyle(fontSize = 13.sp)
    val linkTextColor = Color(0xFF1E88E5)
    val tagTextStyle = TextStyle(fontSize = 13.sp)
    val backColor = Color.White
    val fontFamily: FontFamily? = null

    /**
     * Compose state read by Content, so each change from a setter below redraws the body.
     */
    private var pages by mutableStateOf<List<PageModel>>(emptyList())
    private var loading by mutableStateOf(false)
    private var noInternet by mutableStateOf(false)
    private var relatedLoading by mutableStateOf(false)
    /**
     * A StateFlow, so addItem can swap in a new PagingData that RelatedPosts then collects.
     */
    private val related = MutableStateFlow(PagingData.empty<Product>())

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Inside apply, a bare Content() called ComposeView's own Content() and recursed without end; call this view's.
        swipeRefreshLayout.addView(ComposeView(context).apply { setContent { this@AMSPageDetailView.Content() } })
        // Pull-to-refresh is handled by a PageDetailListener2 built around this view.
        swipeRefreshLayout.setOnRefreshListener(PageDetailListener2(this))
        addView(swipeRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                pageListener?.setTitleBarListener(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
                pageListener?.setTitleBarMenuListener(rightButton)
            }
        })
    }

    fun setPageListener(listener: PageViewCallbacks) {
        pageListener = listener
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    /** Content blocks, drawn in the order of their ids. */
    fun setViewAdapter(registry: PageTypeRegistry) {
        // Sorting the map by its keys fixes the draw order: blocks stored under ids 3, 1 and 2 are
        // shown as 1, 2, 3.
        pages = registry.pagesById.toSortedMap().values.toList()
    }

    /** Shows the content again, hiding the loader and the no-internet image. */
    fun refreshContent() {
        // Leaves the current blocks untouched and only clears the flags and the spinner.
        noInternet = false
        loading = false
        stopRefresh()
    }

    /** Related posts shown below the content. */
    fun addItem(items: PagingData<Product>) {
        // Replacing the flow value makes RelatedPosts collect the new data.
        related.value = items
    }

    fun showLoading() {
        loading = true
    }

    fun hideLoading() {
        loading = false
    }

    fun showRelatedLoader() {
        relatedLoading = true
    }

    fun stopRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Clears the loader first; Content then replaces the blocks with the retry image.
     */
    fun showNoInternet() {
        loading = false
        noInternet = true
        stopRefresh()
    }

    /** Clears the content. */
    fun resetView() {
        pages = emptyList()
        related.value = PagingData.empty()
        relatedLoading = false
        noInternet = false
    }

    @Composable
    private fun Content() {
        Box(Modifier.fillMaxSize()) {
            // Tapping the image clears the state before asking the host to load and retry, so
            // content delivered by the retry is not cleared afterwards.
            if (noInternet) {
                Image(
                    painterResource(R.drawable.img_no_internet), "",
                    Modifier.align(Alignment.Center).width(218.dp).clickable {
                        resetView()
                        pageListener?.showLoading()
                        pageListener?.onRetry()
                    }
                )
            } else {
                // One scroll state covers both the blocks and the related row beneath them.
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    pages.forEach { Block(it) }
                    RelatedPosts()
                }
            }
            // Drawn last inside the Box, so the spinner sits on top of either the content or the
            // retry image.
            if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }

    @Composable
    private fun Block(page: PageModel) {
        when (page.type) {
            PageModel.PageType.TITLE, PageModel.PageType.HEADING, PageModel.PageType.POST_HEADING -> Column {
                PageTitleContent(this@AMSPageDetailView, Alignment.Start, page.title.orEmpty(), TextAlign.Start)
                // Joins the non-empty summary and link with a bullet. A summary of "By A" with an
                // empty link gives "By A"; if both are empty, no meta line is shown.
                val meta = listOfNotNull(page.summary, page.link).filter { it.isNotEmpty() }.joinToString("  •  ")
                if (meta.isNotEmpty()) Text(meta, Modifier.padding(horizontal = contentPaddingStart), color = Color.Gray, fontSize = 12.sp)
                if (page.tags.isNotEmpty()) {
                    Column(Modifier.padding(contentPaddingStart, contentPaddingTop, contentPaddingEnd, 0.dp)) {
                        ItemListContent(page.tags, this@AMSPageDetailView)
                    }
                }
            }
            // For image blocks, caption holds the image URL and imageUrl holds a "w:h" ratio.
            // "16:9" gives 16 / 9 ≈ 1.78. A missing or malformed ratio, or one with a zero height,
            // falls back to 2. The value "soft_corner" in altText rounds the corners, and a block
            // with no caption draws nothing.
            PageModel.PageType.IMAGE -> page.caption?.takeIf { it.isNotEmpty() }?.let { url ->
                val ratio = page.imageUrl.orEmpty().split(":").mapNotNull { it.trim().toFloatOrNull() }
                val shape = if (page.altText == "soft_corner") RoundedCornerShape(10.dp) else RectangleShape
                Box(Modifier.clickable { PageDetailImageClick(this@AMSPageDetailView, listOf(url))(0, this@AMSPageDetailView) }) {
                    StatusImageContent(
                        if (ratio.size == 2 && ratio[1] > 0f) ratio[0] / ratio[1] else 2f,
                        this@AMSPageDetailView, url, shape, page.enabled
                    )
                }
            }
            // The block's title holds the HTML that is rendered.
            PageModel.PageType.WEBVIEW -> HtmlContent(page.title.orEmpty())
            // Tag lists are drawn from the block's relatedPages.
            PageModel.PageType.TAG_LIST -> DetailLayoutContent(this, page.relatedPages)
            else -> page.title?.let {
                Text(it, Modifier.padding(contentPaddingStart, contentPaddingTop, contentPaddingEnd, contentPaddingBottom))
            }
        }
    }

    /** Page HTML in a WebView; tapped links go to [PageViewCallbacks.setPageTitle]. */
    @Composable
    private fun HtmlContent(html: String) {
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    webChromeClient = FullscreenChromeClient(this, this@AMSPageDetailView)
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            // Every navigation request is passed to the host as a URL, and
                            // returning true stops the WebView from loading it itself.
                            pageListener?.setPageTitle(request.url.toString())
                            return true
                        }
                    }
                    setOnTouchListener(ScrollTouchListener())
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { it.loadDataWithBaseURL(null, html, "text/html", "utf-8", null) }
        )
    }

    @Composable
    private fun RelatedPosts() {
        val items = related.collectAsLazyPagingItems()
        // With no items yet, the heading is skipped, and a spinner shows only while related posts
        // were requested and the first load is still running.
        if (items.itemCount == 0) {
            // Shown only while the related-posts request runs; an empty or failed answer hides it.
            if (relatedLoading && items.loadState.refresh is LoadState.Loading) CircularProgressIndicator(Modifier.padding(16.dp))
            return
        }
        Text("Related Posts", Modifier.padding(contentPaddingStart, 16.dp, contentPaddingEnd, 8.dp), style = titleTextStyle.copy(fontSize = 16.sp))
        LazyRow(Modifier.padding(bottom = 16.dp)) {
            // Indexing the paging items is what triggers further page loads; null placeholders
            // draw nothing.
            items(items.itemCount) { index ->
                val product = items[index] ?: return@items
                // Tapping a product passes it to the host through setFooter.
                Column(Modifier.padding(start = 16.dp).width(160.dp).clickable { pageListener?.setFooter(product) }) {
                    AsyncImage(product.thumbnailUrl, "", Modifier.fillMaxWidth().padding(bottom = 6.dp))
                    Text(product.name.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 13.sp)
                }
                // Keyed on the index, so onPageEnd fires once each time a new last item is
                // composed, including again after more items are appended.
                if (index == items.itemCount - 1) LaunchedEffect(index) { pageListener?.onPageEnd() }
            }
        }
    }
}
