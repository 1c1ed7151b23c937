package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.cart.ui.ComposeViewRefreshAction
import app.cart.ui.ComposeViewReloadAction
import app.cart.ui.NoInternetImageContent
import app.cart.ui.PostListActions
import app.cart.ui.Product
import app.sortfilter.SortFilterListener
import com.obdaria.moviesmafia.R

/**
 * Product grid or list ([ProductListContent]) of cards with price, discount and stock badges, an
 * add-to-cart stepper and a wishlist heart, reporting to a [PostListActions] listener. Its own
 * [composeView] holds placeholder content set by the host.
 */
class AMSProductListComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Text styles of the product cards. */
    class TextStyles(
        val nameStyle: TextStyle = TextStyle(fontSize = 13.sp, color = Color(26, 26, 26)),
        val priceStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color(26, 26, 26)),
        val smallStyle: TextStyle = TextStyle(fontSize = 10.sp),
        val quantityStyle: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold)
    )

    /**
     * Added in init; the host sets its content.
     */
    val composeView = ComposeView(context)
    var listener: PostListActions? = null
        private set
    val textStyles = TextStyles()

    init {
        addView(composeView)
    }

    fun setListener(listener: PostListActions) {
        this.listener = listener
    }

    /** The paged products as a 2-column grid or a list; [showHeader] adds the product count. */
    @Composable
    fun ProductListContent(
        items: LazyPagingItems<Product>, grid: Boolean, showFilter: Boolean, showSort: Boolean, showHeader: Boolean
    ) {
        val haptic = LocalHapticFeedback.current
        val refresh = items.loadState.refresh
        // Branch order matters. The loader, error and empty screens apply only when no items are
        // shown, so a failed or running refresh over loaded items keeps the list. The empty screen
        // also needs the end of pagination; before that, zero items fall through to the list with
        // just the header and footer.
        when {
            refresh is LoadState.Loading && items.itemCount == 0 -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator()
            }
            // The whole error image is the tap target for a reload.
            refresh is LoadState.Error && items.itemCount == 0 ->
                NoInternetImageContent(true, Modifier.clickable(onClick = ComposeViewReloadAction(this)))
            // The filter and sort buttons stay on the empty screen, so a filter that matched
            // nothing can be changed.
            refresh is LoadState.NotLoading && items.itemCount == 0 && items.loadState.append.endOfPaginationReached ->
                Column { Row { FilterSortButtons(showFilter, showSort) }; EmptyListContent() }
            grid -> LazyVerticalGrid(GridCells.Fixed(2), Modifier.background(Color(247, 247, 247)).padding(horizontal = 4.5.dp)) {
                // The header spans both columns.
                if (showHeader) item(span = { GridItemSpan(2) }) { Header(items.itemCount, showFilter, showSort) }
                items(items.itemCount) { index ->
                    Column { ProductItemContent(items, this, this@AMSProductListComposeView, haptic).ItemContent(this@items, index) }
                    // Only the last loaded index does anything.
                    EndOfList(items, index)
                }
                // The footer spans both columns, below the last row.
                item(span = { GridItemSpan(2) }) { Footer(items) }
            }
            else -> LazyColumn(Modifier.background(Color(247, 247, 247))) {
                if (showHeader) item { Header(items.itemCount, showFilter, showSort) }
                items(items.itemCount) { index ->
                    ProductItemContent2(items, this@AMSProductListComposeView, haptic, index)
                    EndOfList(items, index)
                }
                item { Footer(items) }
            }
        }
    }

    /** The product count, with the Filter and Sort buttons when shown. */
    @Composable
    private fun Header(count: Int, showFilter: Boolean, showSort: Boolean) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("$count products", Modifier.padding(12.dp).weight(1f), style = textStyles.smallStyle)
            FilterSortButtons(showFilter, showSort)
        }
    }

    /** The host (a [SortFilterListener]) opens the filter screen or the sort dialog. */
    @Composable
    private fun FilterSortButtons(showFilter: Boolean, showSort: Boolean) {
        val host = listener as? SortFilterListener
        if (showFilter) TextButton({ host?.showFilterScreen() }) { Text(stringResource(R.string.filter)) }
        if (showSort) TextButton({ host?.showSortFilterSelectionList() }) { Text("Sort") }
    }

    /** Tells the listener when the last loaded item shows. */
    @Composable
    private fun EndOfList(items: LazyPagingItems<Product>, index: Int) {
        // Keyed on itemCount, so the action runs once when the last item is composed. It runs
        // again only when a new page changes the count or that item re-enters the composition.
        if (index == items.itemCount - 1) LaunchedEffect(items.itemCount) { ComposeViewRefreshAction(this@AMSProductListComposeView)() }
    }

    /** Loader while the next page loads; a retry button when it failed. */
    @Composable
    private fun Footer(items: LazyPagingItems<Product>) {
        Box(Modifier.fillMaxWidth().padding(8.dp), Alignment.Center) {
            // Refresh states are handled in ProductListContent; this shows only the append state.
            // Retry retries the failed page, then also runs the reload action.
            when (items.loadState.append) {
                is LoadState.Loading -> CircularProgressIndicator()
                is LoadState.Error -> TextButton({ items.retry(); ComposeViewReloadAction(this@AMSProductListComposeView)() }) { Text("Retry") }
                else -> {}
            }
        }
    }

    /** The no-internet image, or the time-out image when [timeOut] is true. */
    @Composable
    fun NoInternetImageContent(timeOut: Boolean = false) = NoInternetImageContent(timeOut, Modifier)

    /** The image shown when the list is empty. */
    @Composable
    fun EmptyListContent() {
        // The empty content description marks the image as decorative.
        Box(Modifier.fillMaxSize(), Alignment.Center) { Image(painterResource(R.drawable.img_no_post), "", Modifier.width(218.dp)) }
    }

    /** A row of dots, [current] filled with [selectedColor]. */
    @Composable
    fun PagerIndicator(count: Int, current: Int, selectedColor: Color, color: Color) {
        // No dots for zero or one page.
        if (count < 2) return
        Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center) {
            for (index in 0 until count) DividerListItem(index, current, count, selectedColor, color)
        }
    }

    /** Regular and sale price; the sale price is empty when there is none. */
    // The paging sources put the current price in salePrice and the struck one in regularPrice
    // (bare number in displayPrice, empty when not on sale); price holds the rating, it showed as "0.0".
    fun priceTexts(product: Product): Pair<String, String> =
        if (product.onSale && (product.displayPrice.toFloatOrNull() ?: 0f) != 0f) Pair(product.regularPrice, product.salePrice)
        else Pair(product.salePrice.ifEmpty { product.regularPrice }, "")

    /** Background colour, text colour and text of the discount badge; all empty for none. */
    fun discountBadge(product: Product): Triple<String, String, String> =
        if (product.hasDiscount && product.discountPercent.isNotEmpty()) Triple("#FF4848", "#FFFFFF", product.discountPercent)
        else Triple("", "", "")

    /** Text and background colours of the stock label. */
    fun stockStatusColors(product: Product): Pair<String, String> = Pair("#E53935", "#FFEBEE")

    /**
     * The card's cart button: cart shown for this list (visibleInCart), add-to-cart on listings
     * (visible), a simple product (the list adds no variation) that is not sold out.
     */
    fun showAddToCart(product: Product) =
        product.visibleInCart && product.visible && product.productType == "simple" && product.stockCount != 0 && !product.soldOut

    /**
     * With no listener set, the change is dropped.
     */
    fun updateCartQuantity(product: Product, quantity: Int) {
        listener?.onCartQuantityChanged(product, quantity)
    }

    /**
     * With no listener set, the callback is never called.
     */
    fun addToWishlist(url: String, callback: (Boolean) -> Unit) {
        listener?.onAddToWishlist(url, callback)
    }

    /**
     * With no listener set, the callback is never called.
     */
    fun removeFromWishlist(url: String, callback: (Boolean) -> Unit) {
        listener?.onRemoveFromWishlist(url, callback)
    }
}
