/*
 * Draws one product card in Compose: an image column on the left with an optional heart toggle,
 * name, rating, price and stock lines on the right, and a discount badge and a cart control placed
 * over the outer Box. Each label, color and visibility choice comes from a static helper on
 * RelatedProductsAdapter, which is given both the product and the logic instance. Every user
 * action leaves through logic.wishListEnabledListener. Two pieces of Compose state, the cart
 * quantity and the wishlist flag, are seeded from the Product and written back onto it after each
 * change, so a later card built from the same object starts from the same values. Wishlist state
 * changes only inside the listener's completion callback, while quantity changes before the
 * listener is called.
 */
package app.cart.ui

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import com.obdaria.moviesmafia.R
import app.text.HtmlUtils as TextFormatter

/**
 * The movie supplies every shown value and is also changed in place (selected and stockCount). The
 * logic object supplies text styles and the listener, and is passed to each RelatedProductsAdapter
 * helper.
 */
@Composable
fun MovieItemContent(movie: Product, logic: RelatedProductsAdapter) {
    // Read here during composition because CompositionLocals can't be read inside the click
    // lambdas below, which are not composable.
    val hapticFeedback = LocalHapticFeedback.current
    // One shape is shared by the outer clip and the inner border and background, so all three
    // follow the same 10dp corners.
    val cardShape = RoundedCornerShape(10.dp)
            
        // The aspect ratio is expected as "W:H", for example "16:9", which gives 16 / 9 ≈ 1.78 for
        // the image. A null or empty value, or one without ":", falls back to "1" and "1", a square.
        val rawRatio = movie.aspectRatio
        // Checking hasRatio first keeps contains from being called on a null value.
        val hasRatio = !rawRatio.isNullOrEmpty()
        // Any string containing ":" splits into at least two parts, so get(1) below always has an
        // element. Both parts must still parse as floats when the image modifier calls toFloat, so
        // text such as "a:b" throws there.
        val ratioParts = if (hasRatio && rawRatio.contains(":")) rawRatio.split(":") else null
        val widthRatio = ratioParts?.get(0) ?: "1"
        val heightRatio = ratioParts?.get(1) ?: "1"
            
            // initialize from model
        val quantity = remember { mutableStateOf(movie.stockCount) }
            
        // Only the exact value "soft_corner" rounds the image, with a 10dp radius. Every other
        // value, including null, gives square corners.
        val imageCornerRadius = if (movie.imageShape == "soft_corner") 10.dp else 0.dp
        val typography = logic.textStyles
            
        // Modifier order matters here. The white background is drawn before the padding, so the
        // 9dp gutter is white. The clip comes after the padding, so only the inner card is
        // rounded. clickable comes last, so its ripple is clipped to the rounded shape.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color(255, 255, 255))
            .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
            .clip(cardShape)
            .clickable { logic.wishListEnabledListener.onItemClick(movie) }
        ) {
            // The 1dp light grey border and the white fill both use cardShape, so the border sits
            // on the same rounded edge that the outer clip cuts.
            Row(modifier = Modifier
                .fillMaxWidth()
                .border(BorderStroke(1.dp, Color(235, 235, 235)), cardShape)
                .background(Color.White, cardShape)
            ) {
                Column {
                    // The column is fixed at 134dp wide, and its height comes from the image's
                    // aspect ratio. For example, "16:9" gives about 134 / 1.78 ≈ 75dp.
                    Box(modifier = Modifier
                        .width(134.dp)
                        .wrapContentHeight()
                        .background(Color(255, 255, 255), RoundedCornerShape(imageCornerRadius))
                    ) {
                            // The first tag is used as the image model. A null or empty tags list
                            // takes the else branch, which shows the placeholder drawable at the
                            // same ratio and corners, so cards with and without images are laid
                            // out alike.
                            if (movie.tags != null && movie.tags.size > 0) {
                                val tagText = movie.tags[0]
                                
                                // Products with variants fill the frame and crop the image's
                                // overflow. Others fit the whole image inside the frame, which can
                                // leave white bars.
                                val imgScale = if (movie.hasVariants) ContentScale.Crop else ContentScale.Fit

                                // The placeholder resource is shown while the image at tags[0]
                                // loads.
                                val imagePainter = rememberAsyncImagePainter(
                                    model = tagText,
                                    placeholder = painterResource(id = R.drawable.img_placeholder)
                                )

                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(
                                        painter = imagePainter,
                                        contentDescription = "",
                                        contentScale = imgScale,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .aspectRatio(widthRatio.toFloat() / heightRatio.toFloat())
                                            .clip(RoundedCornerShape(imageCornerRadius))
                                            .align(Alignment.CenterHorizontally)
                                    )
                                }

                                // This is local wishlist state, seeded once from the model and
                                // then kept in step with movie.selected by the click
                                // callbacks.
                                val isWishlisted = remember { mutableStateOf(movie.selected) }
                                // The icon id is kept in state, but it is recomputed on every
                                // recomposition from the two flags below.
                                val heartIcon = remember { mutableStateOf(R.drawable.ic_heart) }
                                // The red heart needs both the local flag and movie.selected to be
                                // true. If either is false, the outline heart is shown.
                                if (isWishlisted.value && movie.selected) {
                                    heartIcon.value = R.drawable.ic_heart_red
                                } else {
                                    heartIcon.value = R.drawable.ic_heart
                                }

                                // The heart overlay, and with it every add or remove call, exists
                                // only for products whose inWishlist is true.
                                if (movie.inWishlist) {
                                    Box(modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(6.dp)
                                        .clickable {
                                            // Tapping toggles by the local flag. Neither the flag
                                            // nor movie.selected changes until the listener runs
                                            // the completion lambda, so the icon stays as it was
                                            // until the add or remove is reported done.
                                            if (!isWishlisted.value) {
                                                // movie.description is passed as the product id and
                                                // asserted non-null. A null description throws here
                                                // when the heart is tapped.
                                                val productId = movie.description!!
                                                logic.wishListEnabledListener.onAddToWishlist(productId) {
                                                    isWishlisted.value = true
                                                    movie.selected = true
                                                }
                                            } else {
                                                val productId = movie.description!!
                                                logic.wishListEnabledListener.onRemoveFromWishlist(productId) {
                                                    isWishlisted.value = false
                                                    movie.selected = false
                                                }
                                            }
                                        }
                                    ) {
                                        // The icon has its own clickable with the same toggle
                                        // logic. Taps on the 22dp icon are handled by it, and taps
                                        // on the 6dp padding around it are handled by the Box's
                                        // handler.
                                        Image(
                                            painter = painterResource(id = heartIcon.value),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(22.dp)
                                                .clickable {
                                                    if (!isWishlisted.value) {
                                                        val productId = movie.description!!
                                                        logic.wishListEnabledListener.onAddToWishlist(productId) {
                                                            isWishlisted.value = true
                                                            movie.selected = true
                                                        }
                                                    } else {
                                                        val productId = movie.description!!
                                                        logic.wishListEnabledListener.onRemoveFromWishlist(productId) {
                                                            isWishlisted.value = false
                                                            movie.selected = false
                                                        }
                                                    }
                                                }
                                        )
                                    }
                                }

                            } else {
                                // The same Crop or Fit rule as the tagged branch applies, so the
                                // placeholder scales the same way a real image would.
                                val imgScale = if (movie.hasVariants) ContentScale.Crop else ContentScale.Fit

                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(
                                        painter = rememberAsyncImagePainter(R.drawable.img_placeholder),
                                        contentDescription = "",
                                        contentScale = imgScale,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .aspectRatio(widthRatio.toFloat() / heightRatio.toFloat())
                                            .clip(RoundedCornerShape(imageCornerRadius))
                                            .align(Alignment.CenterHorizontally)
                                    )
                                }
                            }
                    }
                }

                // The text column sits to the right of the 134dp image column inside the bordered
                // Row.
                Column {
                    // A null name shows as an empty line, which keeps the title's padding and
                    // position. A non-null name goes through TextFormatter.format before it is
                    // shown.
                    Text(
                        text = movie.name?.let { TextFormatter.format(it) } ?: "",
                        style = typography.h1,
                        modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 30.dp, bottom = 0.dp)
                    )

                    Row(modifier = Modifier
                        .padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)
                    ) {
                        // Only the first value of this pair decides whether the star icon is
                        // drawn. The second value is always shown as the grey text after the
                        // number.
                        val ratingAndStockPair = RelatedProductsAdapter.buildSaleBadge(movie, logic)
                        val rating = RelatedProductsAdapter.parsePrice(movie, logic) // float rating
            
                        if (ratingAndStockPair.first) { // show star
                            Image(
                                painter = painterResource(id = R.drawable.ic_star),
                                contentDescription = "",
                                modifier = Modifier.size(14.dp),
                            )
                        }
                    
                        // The value from parsePrice is always shown through toString, even when
                        // the star is hidden.
                        Text(
                            text = rating.toString(),
                            style = typography.h2,
                            color = Color(111, 111, 111),
                            modifier = Modifier.padding(start = 3.3.dp),
                        )
                    
                        // alignByBaseline lines this text up with the other baseline-aligned
                        // children in the Row.
                        Text(
                            text = ratingAndStockPair.second,
                            style = typography.h2,
                            color = Color(111, 111, 111),
                            modifier = Modifier
                                .padding(start = 6.7.dp)
                                .alignByBaseline(),
                        )
                    }

                    Row(modifier = Modifier
                        .padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)
                    ) {
                        // When the second text is non-empty, both prices are shown. For example, a
                        // pair ("20", "15") draws "15" in h3 and then "20" in grey with a line
                        // through it. With an empty second text, only the first is drawn, in h3.
                        val priceData = RelatedProductsAdapter.buildPriceTexts(movie, logic)
                        if (priceData.second.isNotEmpty()) {
                                Text(
                                    text = priceData.second,
                                    style = typography.h3
                                )
                                Text(
                                    text = priceData.first,
                                    style = typography.h4,
                                    color = Color(176, 176, 176),
                                    textDecoration = TextDecoration.LineThrough,
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(start = 5.3.dp)
                                )
                        } else {
                                Text(
                                    text = priceData.first,
                                    style = typography.h3
                                )
                        }
                    }

                    // The stock line's text comes from the adapter, and its color comes from
                    // movie.featured: green when featured, red otherwise.
                    val stockInfo = RelatedProductsAdapter.getStockLabel(movie, logic)
                    val stockColor = if (movie.featured) "#58D16C" else "#ff0000"
            
                    // An empty label draws no Text at all, so its padding takes no space either.
                    if (stockInfo.isNotEmpty()) {
                        Text(
                            text = stockInfo,
                            style = typography.h4,
                            color = Color(android.graphics.Color.parseColor(stockColor)),
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                        )
                    }
                }
            }

            // The Triple's fields are, in order, the badge background color, the label text color
            // and the label text. Both colors are hex strings passed to parseColor below.
            val priceTexts = RelatedProductsAdapter.buildDiscountLabels(movie, logic)
            val productPriceLabel = priceTexts.third
            val productPriceSaleLabel = priceTexts.second
            val bgColor = priceTexts.first

            // All three values must be non-empty before the badge is drawn, since parseColor
            // throws on an empty string. A non-empty string that isn't a valid color still throws.
            if (productPriceLabel.isNotEmpty() && productPriceSaleLabel.isNotEmpty() && bgColor.isNotEmpty()) {
                // A label that is exactly "%" gets a 20dp badge. Any other label, such as "-25%",
                // gets 30dp and is cut to one line with an ellipsis.
                val badgeWidth = if (productPriceLabel != "%") 30.dp else 20.dp
                Box(modifier = Modifier
                    .padding(horizontal = 13.dp, vertical = 0.dp)
                    .height(27.dp)
                    .width(badgeWidth)
                ) {
                    val bgRes = R.drawable.ic_discount_background
                        
                    val bgPainter = painterResource(id = bgRes)
                        
                    // Tint the background with the badge color
                    val targetColor = android.graphics.Color.parseColor(bgColor)
                    // SrcIn keeps the drawable's shape and replaces its color, so one background
                    // resource serves every badge color.
                    val colorFilter = BlendModeColorFilter(Color(targetColor), BlendMode.SrcIn)

                    Image(
                        painter = bgPainter,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = colorFilter
                    )
                    // The text fills the badge, and its top padding of 7.3dp pushes it down into
                    // the 27dp height.
                    Text(
                        text = productPriceLabel,
                        color = Color(android.graphics.Color.parseColor(productPriceSaleLabel)),
                        style = typography.h4,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                    )
                }
            }

            // The adapter decides whether any cart control shows. When it shows, the quantity
            // picks between the single plus button and the stepper.
            val showAddToCart = RelatedProductsAdapter.isAddToCartVisible(movie, logic)
            if (showAddToCart) {
                // At zero, only a 37dp plus button is drawn. The first tap sets the quantity to 1,
                // which on recomposition swaps in the wider stepper.
                if (quantity.value == 0) {
                    Box(modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(37.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .border(1.dp, Color(26, 26, 26), RoundedCornerShape(6.dp))
                        .clickable {
                            // The state is updated first, so the listener receives the new count.
                            // After that the count is copied to movie.stockCount, so a card
                            // rebuilt later from the same object is seeded from it.
                            quantity.value = quantity.value + 1
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            logic.wishListEnabledListener.onCartQuantityChanged(movie, quantity.value)
                            movie.stockCount = quantity.value
                        }
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = BlendModeColorFilter(Color(26, 26, 26), BlendMode.SrcIn)
                        )
                    }

                } else {
                    // The stepper's outer clickable only gives haptic feedback. The minus and plus
                    // icons inside it have their own handlers, which change the count.
                    Box(modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(width = 82.dp, height = 37.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .border(1.dp, Color(26, 26, 26), RoundedCornerShape(6.dp))
                        .clickable { hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress) }
                    ) {
                        // Each of the three children has weight 1f, so minus, count and plus split
                        // the 72dp inner width evenly.
                        Row(modifier = Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_minus),
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(Color(26, 26, 26)),
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The guard keeps the count from going below zero. Going
                                        // from 1 to 0 notifies the listener with 0 and brings back
                                        // the single plus button on the next recomposition.
                                        if (quantity.value > 0) {
                                            quantity.value = quantity.value - 1
                                        }
                                        // The listener is called even when the guard skipped the
                                        // decrement, passing the unchanged count.
                                        logic.wishListEnabledListener.onCartQuantityChanged(movie, quantity.value)
                                        movie.stockCount = quantity.value
                                    }
                            )
                            
                            // The count is read from state, so every tap on plus or minus
                            // recomposes this text.
                            Text(
                                text = quantity.value.toString(),
                                style = typography.h6,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .weight(1f)
                                    .alignByBaseline(),
                            )
                            
                            Image(
                                painter = painterResource(id = R.drawable.ic_plus),
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(Color(26, 26, 26)),
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // Unlike the first plus button, this one gives no haptic
                                        // feedback. Otherwise it follows the same order: update
                                        // state, notify the listener, then write back to
                                        // stockCount.
                                        quantity.value = quantity.value + 1
                                        logic.wishListEnabledListener.onCartQuantityChanged(movie, quantity.value)
                                        movie.stockCount = quantity.value
                                    }
                            )
                        }
                    }
                }
            }
        }
}
