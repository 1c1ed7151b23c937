/*
 * Renders one product card for a paged product grid: an image or placeholder, an optional wishlist
 * heart, name, prices, discount and stock badges, and a cart control. ItemContent reads the
 * product at a grid index from the paging list and derives layout values from its fields. It hands
 * pricing, badge colors, wishlist requests, cart updates and item clicks to the
 * AMSProductListComposeView it was given. Quantity and wishlist selection live in remembered
 * Compose state and are copied back into the mutable Product after each change, so a later
 * recomposition of that item sees them.
 */
package com.obvomex.baselibrary.custompost

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.ColorFilter as ComposeColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import com.obdaria.moviesmafia.R
import app.cart.ui.Product
import app.theme.ImageUtils

/**
 * Holds what every card needs: the paged list, the ColumnScope used for the trailing spacer, the
 * view that supplies styles, helpers and callbacks, and the haptic handle used by some cart taps.
 */
class ProductItemContent(
    private val products: LazyPagingItems<Product>,
    private val columnScope: ColumnScope,
    private val composeView: AMSProductListComposeView,
    private val hapticFeedback: HapticFeedback
) {

    /**
     * Draws the card for the product at index, or nothing while that slot is still null. It reads
     * the product through the paging list, which reports the access to the paging machinery. It
     * then stacks the image box, name and prices in a Column. The discount badge, stock badge and
     * cart control are overlaid on the outer Box at its top-start, top-end and bottom-end corners.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun ItemContent(
        lazyItem: LazyGridItemScope,
        index: Int
    ) {
        // Everything after this line runs with a non-null item, so the later null-safe calls and
        // non-null assertions on item never see null.
        val item = products[index] ?: return
        // A missing item renders nothing until its page loads; an empty ratio falls back to 1:1.
        val imageRatio = item?.aspectRatio ?: ""

        // The image ratio comes as "width:height".
        var w = "1"
        var h = "1"
        // A value without ":" keeps 1:1, and non-numeric parts make toFloat throw at layout;
        // "3:4" yields aspect ratio 0.75.
        if (imageRatio.isNotEmpty() && imageRatio.contains(":")) {
            // Only the first two parts are used, so "16:9:2" is read as 16:9, which gives an
            // aspect ratio of about 1.78.
            val dims = imageRatio.split(":")
            w = dims[0]
            h = dims[1]
        }

        // Keyed on the item, so the quantity restarts from the new item's value when the item
        // at this index changes.
        val quantityState = remember(item) {
            mutableStateOf(item?.cartQuantity)
        }
        // When the product reports an empty cart, the remembered quantity is forced back to 0 on
        // every recomposition, even if the user changed it earlier.
        if (item?.cartQuantity == 0) {
            quantityState.value = 0
        }

        var cornerDp = 0f
        // Only the exact value "soft_corner" rounds the card, image and background to 10dp; any
        // other value or null leaves square corners.
        if (item?.imageShape == "soft_corner") {
            cornerDp = 10f
        }

        // The padding comes before clickable and background, so the 4.5dp side gutters and the 9dp
        // bottom gap are neither tappable nor painted white.
        val cardModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 4.5.dp, top = 0.dp, end = 4.5.dp, bottom = 9.dp)
            .clickable {
                // Only loaded items reach this point.
                val product = item!!
                // The click is passed on only when the view's listener is set; with no listener,
                // tapping the card does nothing.
                composeView.listener?.onItemClick(product)
            }
            .background(ComposeColor(255, 255, 255), RoundedCornerShape(cornerDp.dp))

        Box(
            modifier = cardModifier
        ) {
            Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(ComposeColor(255, 255, 255), RoundedCornerShape(cornerDp.dp))
                ) {
                    // Created before the image branch so the indicator below can read the same
                    // page state in both branches.
                    // The product's image URLs; the thumbnail is the only one carried.
                    val galleryImages = listOfNotNull(item?.thumbnailUrl)
                    // The page count comes from a lambda, so the pager has 1 page when a thumbnail
                    // exists and 0 when it does not.
                    val pagerState = rememberPagerState { galleryImages.size }
                    if (item != null && galleryImages.isNotEmpty()) {
                        // Remembered without a key, so it keeps whatever URL it held the first
                        // time this card was composed at this position.
                        val imageUrlState = remember { mutableStateOf(galleryImages[0]) }
                        HorizontalPager(state = pagerState) {
                            // This shows the current page's URL in every page slot.
                            imageUrlState.value = galleryImages[pagerState.currentPage]
                            // Available products fill the frame by cropping; unavailable ones are
                            // scaled to the frame's width instead.
                            val contentScale = if (item.available) ContentScale.Crop else ContentScale.FillWidth
                            // Coil loads the URL asynchronously, so the image slot stays empty
                            // until the request finishes.
                            val painter = rememberAsyncImagePainter(imageUrlState.value)
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(w.toFloat() / h.toFloat())
                                        .clip(RoundedCornerShape(cornerDp.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = contentScale
                                )
                            }
                        }
                    } else {
                        // An item without images reaches this branch; "available" only
                        // chooses crop versus fill-width for the placeholder.
                        val available = item?.available!!
                        Image(
                            painter = rememberAsyncImagePainter(R.drawable.img_placeholder),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .aspectRatio(w.toFloat() / h.toFloat())
                                .clip(RoundedCornerShape(cornerDp.dp))
                                .align(Alignment.Center),
                            contentScale = if (available) ContentScale.Crop else ContentScale.FillWidth
                        )
                    }

                    // The heart is drawn only when this flag is true; otherwise the image box
                    // shows no wishlist control at all.
                    val isWishlistEnabled = item!!.inWishlist
                    if (isWishlistEnabled) {
                        // Remembered without a key, so the first value seen at this position is
                        // kept until a callback or the line below changes it.
                        val isSelectedState = remember {
                            mutableStateOf(item.selected)
                        }
                        val iconState = remember {
                            mutableStateOf(R.drawable.ic_heart)
                        }
                        // A product already marked as selected always forces the local state on,
                        // even if it was turned off earlier.
                        if (item.selected) {
                            isSelectedState.value = true
                        }

                        // The red heart needs both the local state and the product's own flag; if
                        // either is false, the outline heart is shown.
                        if (isSelectedState.value && item.selected) {
                            iconState.value = R.drawable.ic_heart_red
                        } else {
                            iconState.value = R.drawable.ic_heart
                        }

                        // Mended: the product id was read from url, which no paging source sets; it is in description.
                        // The outer box and the inner image both toggle the wishlist with the same
                        // logic; state changes only inside the callbacks, so a failed request
                        // leaves the heart unchanged. Both require a non-null id.
                        Box(modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(42.dp)
                            .padding(6.dp)
                            .clickable {
                                // A tap adds the product when the local state is off and removes
                                // it when it is on. The view receives the product's description as
                                // the id together with a success callback.
                                if (!isSelectedState.value) {
                                    composeView.addToWishlist(item.description!!) {
                                        isSelectedState.value = true
                                        item.selected = true
                                    }
                                } else {
                                    composeView.removeFromWishlist(item.description!!) {
                                        isSelectedState.value = false
                                        item.selected = false
                                    }
                                }
                            }) {
                            // The icon is 22dp inside a 42dp box that has 6dp padding, so taps
                            // near the icon land on either this image or the box, and both run the
                            // same toggle.
                            Image(
                                painter = painterResource(iconState.value),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(22.dp)
                                    .clickable {
                                        if (!isSelectedState.value) {
                                            composeView.addToWishlist(item.description!!) {
                                                isSelectedState.value = true
                                                item.selected = true
                                            }
                                        } else {
                                            composeView.removeFromWishlist(item.description!!) {
                                                isSelectedState.value = false
                                                item.selected = false
                                            }
                                        }
                                    }
                            )
                        }
                    }

                    // Anchored to the bottom of the image box with 10dp of space below, so the
                    // dots sit over the image rather than under it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    ) {
                        // It gets the page count and the target page, so the dot moves as soon as
                        // a swipe settles on a new page. With only a placeholder it is called with
                        // a count of 0.
                        composeView.PagerIndicator(
                            galleryImages.size,
                            pagerState.targetPage,
                            ComposeColor(255, 255, 255),
                            ComposeColor(235, 235, 235)
                        )
                    }
                }

                // The name is converted from HTML to text, limited to one line and ellipsized; a
                // null name shows as an empty line.
                Text(
                    text = item!!.name?.let { ImageUtils.htmlToText(it) } ?: "",
                    modifier = Modifier.padding(
                        start = 10.dp,
                        top = 10.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = composeView.textStyles.nameStyle
                )
                // first is the regular price, second the sale price (empty when there is none).
                val prices = composeView.priceTexts(item)
                // With a sale price, the sale price is shown large and the regular price small,
                // grey and struck through beneath it.
                if (prices.second.isNotEmpty()) {
                    Text(
                        text = prices.second,
                        modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                        style = composeView.textStyles.priceStyle
                    )
                    Text(
                        text = prices.first,
                        modifier = Modifier.padding(start = 10.dp, top = 1.3.dp, end = 0.dp, bottom = 10.dp),
                        color = ComposeColor(176, 176, 176),
                        textDecoration = TextDecoration.LineThrough,
                        style = composeView.textStyles.smallStyle
                    )
                } else {
                    // Without a sale price, an empty struck-through line with the same padding is
                    // still drawn, so these cards keep the same height as sale cards.
                    Text(
                        text = prices.first,
                        modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                        style = composeView.textStyles.priceStyle
                    )
                    Text(
                        text = "",
                        modifier = Modifier.padding(start = 10.dp, top = 1.3.dp, end = 0.dp, bottom = 10.dp),
                        color = ComposeColor(176, 176, 176),
                        textDecoration = TextDecoration.LineThrough,
                        style = composeView.textStyles.smallStyle
                    )
                }
            }

            // discountBadge is called three times. Its first value is the badge tint, its second
            // the text color and its third the label.
            val discountText = composeView.discountBadge(item!!).third
            val discountBackground = composeView.discountBadge(item).first
            val discountColor = composeView.discountBadge(item).second
            // The badge appears only when all three strings are non-empty. Both colors must then
            // be strings that Color.parseColor accepts, such as "#FF0000", or parsing throws while
            // composing.
            if (discountBackground.isNotEmpty() && discountText.isNotEmpty() && discountColor.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width(if (discountText != "%") 30.dp else 20.dp)
                ) {
                    // ContentScale.None draws the background drawable at its own size, and the
                    // tint recolors it to the discount color.
                    Image(
                        painter = painterResource(R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.None,
                        colorFilter = ComposeColorFilter.tint(ComposeColor(Color.parseColor(discountBackground)))
                    )
                    Text(
                        text = discountText,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                        color = ComposeColor(Color.parseColor(discountColor)),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = composeView.textStyles.smallStyle
                    )
                }
            }

            var badgeText = ""
            // The stock badge shows only when the stock status is exactly 1 and text is present; its colors are
            // parsed only in that case.
            if (item.stockStatus == 1 && item.stockStatusText.isNotEmpty()) {
                badgeText = item.stockStatusText
            }
            // Both colors are fetched for every card, but they are only parsed inside the branch
            // below.
            val badgeTextColor = composeView.stockStatusColors(item).first
            val badgeBackground = composeView.stockStatusColors(item).second
            if (badgeText.isNotEmpty()) {
                // The first padding offsets the badge from the card's top-end corner; the
                // background is drawn after it, so the second padding is the inner space around
                // the text.
                Text(
                    text = badgeText,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(horizontal = 6.dp, vertical = 6.dp)
                        .background(ComposeColor(Color.parseColor(badgeBackground)), RoundedCornerShape(3.dp))
                        .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                    color = ComposeColor(Color.parseColor(badgeTextColor)),
                    style = composeView.textStyles.smallStyle
                )
            }

            // The view decides per product whether any cart control is shown; when it says no, the
            // card has no bottom-end control at all.
            if (composeView.showAddToCart(item)) {
                if (quantityState.value != 0) {
                    // An 82dp bordered stepper with minus, count and plus, each taking an equal
                    // share of the width.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, ComposeColor(26, 26, 26), RoundedCornerShape(6.dp))
                            .clickable {
                                // A tap on the stepper frame outside the icons only gives haptic
                                // feedback and leaves the quantity unchanged.
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                    ) {
                        Row(modifier = Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(8.dp)
                                    .clickable {
                                        // Decrementing stops at 0, but the view is still told the
                                        // quantity on every tap. Going from 1 to 0 sends 0 and
                                        // switches the card back to the single plus button.
                                        if (quantityState.value!! > 0) {
                                            quantityState.value = quantityState.value!! - 1
                                        }
                                        composeView.updateCartQuantity(item, quantityState.value!!)
                                        item.cartQuantity = quantityState.value!!
                                    },
                                colorFilter = ComposeColorFilter.tint(ComposeColor(26, 26, 26))
                            )
                            Text(
                                text = quantityState.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                textAlign = TextAlign.Center,
                                style = composeView.textStyles.quantityStyle
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .size(8.dp)
                                    .align(Alignment.CenterVertically)
                                    .clickable {
                                        // A null quantity counts as 0 for the stock comparison.
                                        val current = quantityState.value ?: 0
                                        val stock = item.stockCount
                                        // A stock quantity of -1 means the quantity is not limited.
                                        if (stock != -1) {
                                            // The quantity grows only while it is below the stock
                                            // count. With stock 3, taps take it from 2 to 3, and
                                            // further taps change nothing and send no update.
                                            if (current < stock) {
                                                quantityState.value = quantityState.value!! + 1
                                                composeView.updateCartQuantity(item, quantityState.value!!)
                                                item.cartQuantity = quantityState.value!!
                                            }
                                        } else {
                                            quantityState.value = quantityState.value!! + 1
                                            composeView.updateCartQuantity(item, quantityState.value!!)
                                            item.cartQuantity = quantityState.value!!
                                        }
                                    },
                                colorFilter = ComposeColorFilter.tint(ComposeColor(26, 26, 26))
                            )
                        }
                    }
                } else {
                    // The compact 37dp add button is shown while the quantity is 0.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, ComposeColor(26, 26, 26), RoundedCornerShape(6.dp))
                            .clickable {
                                // The first tap sets the quantity to 1 and gives haptic feedback.
                                // It then informs the view and stores 1 in the product, which
                                // switches this card to the stepper. Unlike the stepper's plus,
                                // this tap does not check stock.
                                quantityState.value = quantityState.value!! + 1
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                composeView.updateCartQuantity(item, quantityState.value!!)
                                item.cartQuantity = quantityState.value!!
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ComposeColorFilter.tint(ComposeColor(26, 26, 26))
                        )
                    }
                }
            }
        }
        // The weight modifier comes from the constructor's ColumnScope, so this spacer takes up
        // the leftover height of that column after the card.
        Spacer(modifier = with(columnScope) { Modifier.weight(1f) })
    }
}
