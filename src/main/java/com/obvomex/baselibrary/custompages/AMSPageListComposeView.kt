package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import app.pages.PageItem
import app.pages.PageListCallbacks
import app.pages.PageListContent
import app.pages.PageListHeaderContent
import app.pages.PageListPlaceholder
import app.pages.TimeoutClickAction
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Page list screen: a title bar, top and bottom ad slots and a list of [PageItem] titles, fed
 * either as a fixed list ([updateList]) or as paged data ([PageListContent]). Shows a loader, the
 * no-internet image and an empty image when told.
 */
class AMSPageListComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    /** Holds the fixed list, the loader, the no-internet or the empty image. */
    val composeView = ComposeView(context)
    val bottomAdView = LinearLayout(context)

    var pageListener: PageListCallbacks? = null
        private set
    var refreshEnabled = true
    var isLoaded = false
    var listBackgroundColor = Color(247, 247, 247)
    /** The fixed list shown by [updateList]. */
    val list = mutableStateListOf<PageItem>()
    private var loading by mutableStateOf(false)

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 lets the compose area fill the space between the title bar and
        // the bottom ad.
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                pageListener?.setTitleBarListener(leftButton)
            }
        })
        // Fills the compose area at once, so the list header shows before any data arrives.
        refreshContent()
    }

    fun setPageListener(listener: PageListCallbacks) {
        pageListener = listener
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    /** Shows this fixed list. */
    fun updateList(items: List<PageItem>) {
        // Replaces everything in place. list is snapshot state, so the composables reading it
        // redraw.
        list.clear()
        list.addAll(items)
        loading = false
        // Needed after showNoInternet, which swaps the composition out; without this the list
        // would stay hidden.
        refreshContent()
    }

    /** Paged list of pages, for a host ComposeView. */
    @Composable
    fun PageListContent(items: LazyPagingItems<PageItem>) = PageListContent(items, this)

    fun showLoading() {
        loading = true
        refreshContent()
    }

    fun hideLoading() {
        loading = false
    }

    /** Clears the list before a new load. */
    fun resetView() {
        list.clear()
        // Marks the view as not loaded, so the next load starts over.
        isLoaded = false
        refreshContent()
    }

    /** Shows the fixed list (with the loader over it while loading). */
    fun refreshContent() {
        // setContent replaces the whole composition. This is the only path back from the
        // no-internet image.
        composeView.setContent {
            Box(Modifier.fillMaxSize()) {
                PageListHeaderContent(this@AMSPageListComposeView)
                // Drawn after the header so the loader sits over the list.
                if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }

    /** Shows the no-internet image; a tap on it reports a time-out. */
    fun showNoInternet() {
        loading = false
        // Replaces the list composition until refreshContent runs again.
        composeView.setContent { PageListPlaceholder(this) }
    }

    /**
     * Errors look the same as no internet.
     */
    fun showError() = showNoInternet()

    /** A centred image; when [retry] is true a tap reports a time-out to the listener. */
    @Composable
    fun showEmptyImage(imageRes: Int, retry: Boolean) {
        Box(Modifier.fillMaxSize().background(listBackgroundColor), contentAlignment = Alignment.Center) {
            Image(
                painterResource(imageRes), "",
                Modifier.width(218.dp).clickable(onClick = TimeoutClickAction(retry, this@AMSPageListComposeView))
            )
        }
    }

    /** One row: a tap selects the item, the arrow (shown when it has children) opens them. */
    @Composable
    fun PageListItem(item: PageItem) {
        // clickable comes before padding, so the padded area is tappable too.
        Row(
            Modifier.fillMaxWidth().background(Color.White).clickable { pageListener?.onItemSelected(item) }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(item.title.orEmpty(), Modifier.weight(1f), fontSize = 15.sp)
            // A null or empty children list shows no arrow. The arrow's own click handles the tap,
            // so the row's onItemSelected does not also fire.
            if (!item.children.isNullOrEmpty()) {
                Text("›", Modifier.clickable { pageListener?.openChildCategories(item) }.padding(horizontal = 8.dp), fontSize = 22.sp)
            }
        }
        Divider(color = Color(235, 235, 235))
    }
}
