/*
 * Composes one row of a paged product list. The row is a grey-framed white card with the product
 * image and text, plus a discount badge and cart controls drawn over it. Strings, colours and text
 * styles come from helpers on AMSProductListComposeView. Each tap is handed to a small action
 * object that mutates remembered Compose state and reports through that view. The cart quantity is
 * remembered per product and shared by the stepper text and all three quantity actions. Those
 * actions also write each new count back into product.cartQuantity, so the value survives the row
 * being recreated.
 */
package com.obvomex.baselibrary.custompost

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedback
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
import app.cart.ui.Product
import app.theme.ImageUtils
import com.obdaria.moviesmafia.R

/**
 * Called per list position from a lazy list item scope. index is expected to be a valid position
 * in itemProvider.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.ProductItemContent2(
    itemProvider: LazyPagingItems<Product>,
    composeView: AMSProductListComposeView,
    hapticFeedback: HapticFeedback,
    index: Int
) {
    // The item may be null while the paging source is still loading; nothing is drawn then.
    val product = itemProvider[index] ?: return

    // =====================
    // 1️⃣ ASPECT RATIO (DEFAULT)
    // =====================
    var ratioW = "1"
    var ratioH = "1"

    // A ratio like "4:3" gives ratioW "4" and ratioH "3"; with no colon, both stay "1".
    if (!product?.aspectRatio.isNullOrEmpty() && product?.aspectRatio?.contains(":") == true) {
        // Only the first two parts are used, so "16:9:2" gives 16 and 9. The strings are turned
        // into floats later, when the image is sized.
        ratioW = product?.aspectRatio?.split(":")?.get(0) ?: "1"
        ratioH = product?.aspectRatio?.split(":")?.get(1) ?: "1"
    }

    // =====================
    // 2️⃣ STATE
    // =====================
    val quantity = remember(product) { mutableStateOf(product?.cartQuantity) }

    // Only the "soft_corner" shape rounds; any other value, including null, gives square corners.
    // The same radius clips the image container, the pager pages and the placeholder.
    val cornerRadius = if (product?.imageShape == "soft_corner") 10.dp else 0.dp

    // This outer Box carries the row click that opens the product. The badge and quantity controls
    // are later children of this Box, so they are drawn over the card and can be aligned to its
    // corners. Inner clickables such as the heart and the stepper take taps on themselves before
    // this handler.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ComposeColor(247, 247, 247))
            .padding(
                start = 9.dp,
                top = 0.dp,
                end = 9.dp,
                bottom = 9.dp
            )
            .clickable(onClick = ProductClickAction(composeView, product))
    ) {

        // The card is split into the 134dp image column on the left and the text column on the
        // right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ComposeColor.White, RoundedCornerShape(10.dp))
        ) {

            // This column holds the image box, with the wishlist heart layered at its top end.
            Column {

                // =====================
                // 3️⃣ IMAGE CONTAINER (WRAP CONTENT)
                // =====================
                Box(
                    modifier = Modifier
                        .width(134.dp)
                        .wrapContentHeight()
                        .background(ComposeColor(255, 255, 255), RoundedCornerShape(cornerRadius))
                ) {

                    // =====================
                    // 4️⃣ IMAGE
                    // =====================
                    // The product's image URLs; the thumbnail is the only one carried.
                    val images = listOfNotNull(product?.thumbnailUrl)
                    // The product is already non-null after the early return, so this branch
                    // depends only on thumbnailUrl being set. When it is, images has exactly one
                    // URL and the pager has one page.
                    if (product != null && images.isNotEmpty()) {

                        // currentImage is remembered once per item and then set to the current
                        // page's image after each page composes.
                        val pagerState = rememberPagerState { images.size }
                        val currentImage = remember { mutableStateOf(images[0]) }

                        // Each page receives the shared pagerState and currentImage, so it can
                        // publish which image is in view.
                        HorizontalPager(state = pagerState) { page ->
                            ProductImagePagerContent(
                                currentImage,
                                product,
                                images,
                                pagerState,
                                page,
                                ratioW,
                                ratioH,
                                cornerRadius
                            )
                        }

                        // page indicator at the bottom of the image
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                        ) {
                            // targetPage is the page a swipe is heading to, or the current page
                            // when idle, so the indicator moves before the scroll settles.
                            composeView.PagerIndicator(
                                images.size,
                                pagerState.targetPage,
                                ComposeColor(255, 255, 255),
                                ComposeColor(235, 235, 235)
                            )
                        }

                    } else {

                        // Reached when thumbnailUrl is null. The placeholder uses the same
                        // Crop-or-Fit rule as real images.
                        val scale =
                            if (product?.available!!) ContentScale.Crop else ContentScale.Fit

                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Coil accepts a drawable resource id like a URL, so the placeholder
                            // gets the same aspect ratio and clipping as a loaded image.
                            Image(
                                painter = rememberAsyncImagePainter(
                                    R.drawable.img_placeholder
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .aspectRatio(ratioW.toFloat() / ratioH.toFloat())
                                    .clip(RoundedCornerShape(cornerRadius))
                                    .align(Alignment.CenterHorizontally),
                                contentScale = scale
                            )
                        }
                    }

                    // =====================
                    // 5️⃣ WISHLIST
                    // =====================
                    if (product!!.inWishlist) {
                        // Remembered without a key, so this local flag survives recomposition of
                        // the row. Both wishlist actions read it to choose between adding and
                        // removing.
                        val isWishlisted = remember { mutableStateOf(product.selected) }
                        val wishlistRes = remember {
                            mutableStateOf(R.drawable.ic_heart)
                        }

                        // The red heart needs both product.selected and the local flag. For
                        // example, selected true with isWishlisted false shows the plain heart.
                        if (product.selected && isWishlisted.value) {
                            wishlistRes.value = R.drawable.ic_heart_red
                        } else {
                            wishlistRes.value = R.drawable.ic_heart
                        }

                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(6.dp)
                                .clickable(
                                    onClick = WishlistToggleAction(isWishlisted, product, composeView)
                                )
                        ) {
                            // A tap on the 22dp icon is handled by WishlistIconClickAction; the
                            // enclosing box holds WishlistToggleAction.
                            Image(
                                painter = painterResource(id = wishlistRes.value),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(22.dp)
                                    .clickable(
                                        onClick = WishlistIconClickAction(isWishlisted, product, composeView)
                                    )
                            )
                        }
                    }
                }
            }

            // The text column holds the name, price row and stock label, each padded 10dp from the
            // image.
            Column {

                // =====================
                // 6️⃣ PRODUCT NAME
                // =====================
                val title = itemProvider[index]?.name?.let { ImageUtils.htmlToText(it) } ?: ""

                // title reads the item again from itemProvider and converts HTML with
                // ImageUtils.htmlToText. A missing name gives an empty string.
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 30.dp, bottom = 0.dp),
                    style = composeView.textStyles.nameStyle
                )

                // PRICE AND STRUCK-THROUGH REGULAR PRICE
                Row(
                    modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp),
                ) {
                    // priceTexts returns the regular price first and the discounted price second.
                    // An empty second value means there is no discount, so only the regular price
                    // is shown.
                    val (price, discountedPrice) = composeView.priceTexts(product)

                    if (discountedPrice.isNotEmpty()) {
                        Text(
                            text = discountedPrice,
                            style = composeView.textStyles.priceStyle
                        )
                        // The regular price follows the sale price, grey and struck through,
                        // centred on the larger price text.
                        Text(
                            text = price,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = 5.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            color = ComposeColor(176, 176, 176),
                            textDecoration = TextDecoration.LineThrough,
                            style = composeView.textStyles.smallStyle
                        )
                    } else {
                        Text(
                            text = price,
                            style = composeView.textStyles.priceStyle
                        )
                    }
                }

                // STOCK STATUS
                var stockText = ""
                // Stock text is shown only when stockStatus is 1 and there is text to show.
                if (product.stockStatus == 1 && product.stockStatusText.isNotEmpty()) {
                    stockText = product.stockStatusText
                }
                // The first colour from stockStatusColors becomes the label's text colour. It must
                // be a string that Color.parseColor accepts, such as "#RRGGBB".
                val stockColor = composeView.stockStatusColors(product).first
                val stockBackground = composeView.stockStatusColors(product).second

                if (stockText.isNotEmpty()) {
                    Text(
                        text = stockText,
                        modifier = Modifier
                            .padding(horizontal = 6.dp, vertical = 6.dp)
                            .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                        color = ComposeColor(Color.parseColor(stockColor)),
                        style = composeView.textStyles.smallStyle
                    )
                }
            }
        }

        // DISCOUNT BADGE
        val discountText = composeView.discountBadge(product).third
        // discountBadge returns, in order, the badge colour, the text colour and the label.
        val badgeColor = composeView.discountBadge(product).first
        val badgeTextColor = composeView.discountBadge(product).second

        // The badge is drawn only when the label and both colours are all non-empty. The
        // non-short-circuit and still gives the same result as &&.
        if (discountText.isNotEmpty() and badgeColor.isNotEmpty() and badgeTextColor.isNotEmpty()) {
            // A label that is just "%" gets the narrower 20dp badge; any other label, such as
            // "15%", gets 30dp.
            val badgeWidth = if (discountText != "%") 30.dp else 20.dp

            // No align is set, so the badge sits at the Box's default top-start, over the image's
            // corner, inset 13dp.
            Box(
                modifier = Modifier
                    .padding(horizontal = 13.dp, vertical = 0.dp)
                    .height(27.dp)
                    .width(badgeWidth)
            ) {
                // The badge shape drawable is stretched with FillBounds to the badge size and
                // tinted with the badge colour.
                Image(
                    painter = painterResource(id = R.drawable.ic_discount_background),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(ComposeColor(Color.parseColor(badgeColor)))
                )
                // The label fills the badge and is cut to one line with an ellipsis when it is too
                // long.
                Text(
                    text = discountText,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                    color = ComposeColor(Color.parseColor(badgeTextColor)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = composeView.textStyles.smallStyle
                )
            }
        }

        // QUANTITY CONTROLS
        if (composeView.showAddToCart(product)) {
            // A quantity of exactly 0 shows the single add button. Any other value, including
            // null, shows the stepper.
            if (quantity.value != 0) {
                // The stepper's outer box only plays a haptic pulse. Taps on the minus and plus
                // icons go to their own handlers instead.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .height(37.dp)
                        .width(82.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .border(1.dp, ComposeColor(26, 26, 26), RoundedCornerShape(6.dp))
                        .clickable(onClick = AddToCartAction(hapticFeedback))
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Minus runs QuantityDecrementAction, which stops at 0. Reaching 0 swaps
                        // the stepper for the add button on the next recomposition.
                        Image(
                            painter = painterResource(id = R.drawable.ic_minus),
                            contentDescription = "",
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                .align(Alignment.CenterVertically)
                                .size(10.dp)
                                .clickable(onClick = QuantityDecrementAction(quantity, product, composeView)),
                            colorFilter = ColorFilter.tint(ComposeColor(26, 26, 26))
                        )
                        // The text reads quantity.value, so it recomposes whenever any quantity
                        // action changes the shared state.
                        Text(
                            text = quantity.value.toString(),
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentHeight(),
                            textAlign = TextAlign.Center,
                            style = composeView.textStyles.quantityStyle
                        )
                        // The stepper's plus goes through the stock-limited increment, unlike the
                        // add button below.
                        Image(
                            painter = painterResource(id = R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically)
                                .size(10.dp)
                                .clickable(onClick = QuantityIncrementLimitAction(product, quantity, composeView)),
                            colorFilter = ColorFilter.tint(ComposeColor(26, 26, 26))
                        )
                    }
                }
            } else {
                // The add button increments from 0 with a haptic pulse and no stock check. The new
                // count of 1 brings in the stepper.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .height(37.dp)
                        .width(37.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .border(1.dp, ComposeColor(26, 26, 26), RoundedCornerShape(6.dp))
                        .clickable(
                            onClick = QuantityIncrementAction(quantity, hapticFeedback, product, composeView)
                        )
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_plus),
                        contentDescription = "",
                        modifier = Modifier.padding(9.dp),
                        colorFilter = ColorFilter.tint(ComposeColor(26, 26, 26))
                    )
                }
            }
        }
    }
}
