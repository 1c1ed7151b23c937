/*
 * Draws one product card as a Compose layout: a fixed-width image column on the left, a text
 * column with brand, rating, price and stock status on the right, a sale badge over the top-left
 * corner, and a cart button in the bottom-right corner. All product values come from the Product
 * held in data, and the text and visibility rules come from static helpers on ProductListAdapter,
 * each given that same data and the adapter. User actions go out through state.listener: card
 * taps, wishlist add or remove with a callback wrapper, and cart quantity changes. Quantity and
 * wishlist status are held in remembered Compose state seeded from data, and cart clicks also
 * write the new count back into data.stockCount.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.obdaria.moviesmafia.R
import app.text.HtmlUtils as TextFormatter
import app.lib.kotlin.AppUtils

/**
 * Wraps one Product and the adapter that owns it; Content must be called from inside a
 * composition, because it reads composition locals and uses remember.
 */
class MovieCard(private val data: Product, private val state: ProductListAdapter) {

    @Composable
    fun Content() {
        // The haptic handle is read here in composable scope because composition locals cannot be
        // read inside the click lambdas below, which only capture it.
        val haptic = LocalHapticFeedback.current

        // An aspect ratio such as "3:4" splits into ["3", "4"] and yields 0.75 below; a missing or
        // empty value, or one without a colon, falls back to a square. A non-numeric part or a
        // zero second part is not guarded here and reaches toFloat() and the division unchanged.
        val specArray =
            if (!data.aspectRatio.isNullOrEmpty() && data.aspectRatio!!.contains(":")) {
                data.aspectRatio!!.split(":").toTypedArray()
            } else arrayOf("1", "1")

        // Seeded from data.cartQuantity only on the first composition; remember has no key, so a
        // later change to data.cartQuantity does not reset it while this call site stays in the
        // composition.
        val quantity = remember {
            mutableStateOf(data.cartQuantity)
        }

        // Only the exact value "soft_corner" gives 10dp rounding on the image and its background;
        // any other value, null included, gives square corners.
        val corner = if(data.imageShape == "soft_corner") 10f else 0f

        // Modifier order matters: the white background is drawn over the full area, then 9dp of
        // padding is applied (no top padding), and the clip and click target cover only the inner
        // area. Taps in the margin therefore do not open the item. Children are stacked, so the
        // badge and cart button drawn later sit on top of the row.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(255, 255, 255, 255))
                .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable {
                    // Reports a tap anywhere on the card that no inner clickable has already
                    // handled.
                    state.listener.onItemClick(data)
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .border(BorderStroke(1.dp, Color(235, 235, 235, 255)), RoundedCornerShape(10.dp))
                    .background(Color.White, RoundedCornerShape(10.dp))
            ) {
                Column {
                    // The image column has a fixed width of 134dp, and its height follows the
                    // aspect ratio computed from specArray.
                    Box(
                        modifier = Modifier
                            .width(134.dp)
                            .wrapContentHeight()
                            .background(Color(255, 255, 255), RoundedCornerShape(corner.dp))
                    ) {
                        // With null or empty tags, the else branch shows only the placeholder
                        // image, so the wishlist heart never appears for such products.
                        if ((data.tags != null) && (data.tags!!.size > 0)) {

                            // Products with variants crop the image to fill the ratio box; other
                            // products scale it to the full width.
                            val scale = if (data.hasVariants) {
                                ContentScale.Crop
                            } else {
                                ContentScale.FillWidth
                            }

                            // Only the first tag is loaded as the image source; if loading fails,
                            // the bundled placeholder drawable is shown instead.
                            val painter = rememberAsyncImagePainter(
                                model = data.tags!![0],
                                error = painterResource(R.drawable.img_placeholder)
                            )

                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(
                                            (specArray[0].toFloat() / specArray[1].toFloat())
                                        )
                                        .clip(RoundedCornerShape(corner.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = scale
                                )
                            }

                            // Seeded from data.selected on the first composition only; after that,
                            // only the callback objects built below get a reference to it.
                            val isWishListed = remember { mutableStateOf(data.selected) }
                            val imageVector: MutableState<Int> =
                                remember {
                                    mutableStateOf(R.drawable.ic_heart)
                                }

                            // Sends both flags to AppUtils.error on every composition of this
                            // branch, including each recomposition.
                            AppUtils.error(
                                "Base Library",
                                "data.selected - ${data.selected} && isWishListed.value - ${isWishListed.value}"
                            )

                            // Recomputed on every composition: the red heart appears only while
                            // both data.selected and the remembered flag are true. For example,
                            // selected true with a flag of false still shows the plain heart.
                            imageVector.value = if (data.selected && isWishListed.value) {
                                R.drawable.ic_heart_red
                            } else {
                                R.drawable.ic_heart
                            }

                            // The heart control is shown only when data.inWishlist is true;
                            // otherwise no wishlist action can be triggered from this card.
                            if (data.inWishlist) {
                                // The outer Box adds 6dp of padding around the icon and has its
                                // own click handler. A tap on the 22dp icon itself is handled by
                                // the image's handler below, and a tap in the padding ring is
                                // handled here; the two paths pass different wrapper objects to
                                // the listener.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(6.dp)
                                        .clickable {
                                            // The remembered flag decides the direction: if not
                                            // yet wishlisted, an add is requested; otherwise, a
                                            // removal is requested.
                                            if (!isWishListed.value) {
                                                // The !! throws if the product has no description,
                                                // so the tap fails instead of sending a null.
                                                val itemDescription = data.description!!
                                                // The result arrives through BooleanCallbackAdapter3
                                                // wrapping StateUpdateLambda, which holds the
                                                // remembered flag and the product so the callback
                                                // can reach them.
                                                state.listener.onAddToWishlist(
                                                    itemDescription,
                                                    BooleanCallbackAdapter3(
                                                        StateUpdateLambda(
                                                            isWishListed,
                                                            data
                                                        )
                                                    )
                                                )
                                            } else {
                                                // Removal goes through BooleanCallbackAdapter2
                                                // wrapping SelectedStateFlipper, built from the same
                                                // flag and product.
                                                val itemDescription = data.description!!
                                                state.listener.onRemoveFromWishlist(itemDescription,
                                                    BooleanCallbackAdapter2(SelectedStateFlipper(
                                                        isWishListed,
                                                        data
                                                    )))
                                            }
                                        }
                                ) {
                                    // The drawable comes from imageVector, which was set during
                                    // this same composition from the two wishlist flags.
                                    Image(
                                        painter = painterResource(imageVector.value),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.dp)
                                            .clickable {
                                                // Same decision as the outer handler, but for taps
                                                // on the icon itself.
                                                if (!isWishListed.value) {
                                                    val itemDescription = data.description!!
                                                    // For an add, this path wraps SelectedStateSetter
                                                    // instead of StateUpdateLambda.
                                                    state.listener.onAddToWishlist(
                                                        itemDescription,
                                                        BooleanCallbackAdapter3(
                                                            SelectedStateSetter(
                                                                isWishListed,
                                                                data
                                                            )
                                                        )
                                                    )
                                                } else {
                                                    // As above, the !! throws when the description is
                                                    // null.
                                                    val itemDescription = data.description!!
                                                    // For a removal, this path wraps
                                                    // SelectedStateToggler instead of
                                                    // SelectedStateFlipper.
                                                    state.listener.onRemoveFromWishlist(
                                                        itemDescription,
                                                        BooleanCallbackAdapter2(
                                                            SelectedStateToggler(
                                                                isWishListed,
                                                                data
                                                            )
                                                        )
                                                    )
                                                }
                                            }
                                    )
                                }
                            }
                        } else {
                            // Uses the same scale choice as the loaded-image branch, so the
                            // placeholder keeps the layout of a real image.
                            val scale = if (data.hasVariants) {
                                ContentScale.Crop
                            } else {
                                ContentScale.FillWidth
                            }

                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painterResource(R.drawable.img_placeholder),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(
                                            (specArray[0].toFloat() / specArray[1].toFloat())
                                        )
                                        .clip(RoundedCornerShape(corner.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = scale
                                )
                            }
                        }
                    }
                }

                Column {
                    // A null brand shows as an empty string; a non-null brand is passed through
                    // TextFormatter.format before display.
                    Text(
                        data.brand?.let { TextFormatter.format(it) } ?: "",
                        modifier = Modifier
                            .padding(start = 10.dp, top = 13.dp, end = 30.dp, bottom = 0.dp),
                        style = ProductListAdapter.typographyOf(state).h1
                    )

                    Row(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 5.7f.dp, end = 10.dp, bottom = 0.dp),
                    ) {

                        // The first value controls only the star icon; the rating and description
                        // texts below are always drawn, even when the star is hidden.
                        val (show, description) = ProductListAdapter.reviewCountInfo(data, state)
                        val rating = ProductListAdapter.ratingValue(data, state)

                        if (show) {
                            Image(
                                painter = painterResource(R.drawable.ic_star),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(14.dp)
                                    .height(14.dp)
                            )
                        }

                        // The rating is shown as its toString() form, with no extra formatting in
                        // this file.
                        Text(
                            rating.toString(),
                            modifier = Modifier
                                .padding(start = 3.3f.dp),
                            color = Color(111, 111, 111),
                            style = ProductListAdapter.typographyOf(state).h2,
                        )
                        Text(
                            description,
                            modifier = Modifier
                                .padding(start = 6.7f.dp)
                                .alignByBaseline(),
                            color = Color(111, 111, 111),
                            style = ProductListAdapter.typographyOf(state).h2
                        )
                    }

                    Row(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 5.7f.dp, end = 10.dp, bottom = 0.dp)
                    ) {

                        // When the second part is non-empty, it becomes the main h3 price and the
                        // first part follows it in grey with a strike-through at h4. When the
                        // second part is empty, only the first part is shown, at h3.
                        val pair = ProductListAdapter.priceTexts(data, state)
                        val firstPart = pair.first
                        val lastPart = pair.second

                        if (lastPart.isNotEmpty()) {
                            Text(
                                lastPart,
                                style = ProductListAdapter.typographyOf(state).h3
                            )
                            Text(
                                firstPart,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 5.3f.dp),
                                color = Color(176, 176, 176),
                                textDecoration = TextDecoration.LineThrough,
                                style = ProductListAdapter.typographyOf(state).h4
                            )
                        } else {
                            Text(
                                firstPart,
                                style = ProductListAdapter.typographyOf(state).h3
                            )
                        }
                    }

                    // An empty string hides the status line entirely; the text color is one of two
                    // fixed hex values, chosen only by data.featured.
                    val customTagName = ProductListAdapter.stockStatusText(data, state)
                    val customTagTextColor = if(data.featured) "#58D16C" else "#ff0000"

                    if (customTagName.isNotEmpty()) {
                        // Two padding modifiers stack, giving 10dp at the start and end, 6.7dp at
                        // the top and 6dp at the bottom.
                        Text(
                            customTagName,
                            color = Color(android.graphics.Color.parseColor(customTagTextColor)),
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7f.dp, end = 4.dp, bottom = 0.dp),
                            style = ProductListAdapter.typographyOf(state).h4
                        )
                    }
                }
            }

            // saleBadgeInfo is called three times to read one triple: background color, then text
            // color, then label. Each call reruns the helper with the same inputs.
            val discount = ProductListAdapter.saleBadgeInfo(data, state).third
            val discountBgColor = ProductListAdapter.saleBadgeInfo(data, state).first
            val discountTextColor = ProductListAdapter.saleBadgeInfo(data, state).second

            // The badge needs all three strings to be non-empty; the two colors go to parseColor,
            // which throws for a string it cannot parse.
            if (discount.isNotEmpty() && discountBgColor.isNotEmpty() &&
                discountTextColor.isNotEmpty()
            ) {
                // With no align modifier, the badge sits at the top-left of the card over the
                // image. A label of exactly "%" gives a 20dp width, and any other label, such as
                // "15%", gives 30dp.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width(if (discount != "%") 30.dp else 20.dp)
                ) {
                    // The background drawable is tinted with the badge color and drawn at its own
                    // size (ContentScale.None).
                    val p = painterResource(R.drawable.ic_discount_background)
                    val filter = ColorFilter.tint(Color(android.graphics.Color.parseColor(discountBgColor)))
                    Image(
                        painter = p,
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.None,
                        colorFilter = filter
                    )
                    // The label is kept to one centered line and ends in an ellipsis if it
                    // overflows the badge width.
                    Text(
                        discount,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.3f.dp, top = 7.3f.dp, end = 4.3f.dp, bottom = 0.dp),
                        color = Color(android.graphics.Color.parseColor(discountTextColor)),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ProductListAdapter.typographyOf(state).h4
                    )
                }
            }

            // When the helper returns false, neither cart control is drawn and quantity stays
            // unused.
            if (ProductListAdapter.isCartButtonVisible(data, state)) {
                // At zero, a square add button is drawn; any other value switches to the wider
                // minus/count/plus stepper. Each click changes quantity, which triggers a
                // recomposition that swaps between the two.
                if (quantity.value == 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, Color(26, 26, 26), RoundedCornerShape(6.dp))
                            .clickable {
                                // Taking the button from 0 to 1 makes the next composition show
                                // the stepper with a count of 1.
                                quantity.value = quantity.value + 1
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)

                                // The listener gets the value after the increment, and the same
                                // value is then copied into data.stockCount.
                                state.listener.onCartQuantityChanged(
                                    data, quantity.value
                                )
                                data.stockCount = quantity.value
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(Color(26, 26, 26))
                        )
                    }
                } else {
                    // Taps on the stepper frame, outside the minus and plus icons, only trigger
                    // haptic feedback; the icons' own handlers take the taps on them.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, Color(26, 26, 26), RoundedCornerShape(6.dp))
                            .clickable {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                    ) {

                        Row(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The guard keeps quantity from going below zero. The
                                        // listener is still called, and stockCount still written,
                                        // with the value after the check. For example, a count of
                                        // 1 becomes 0, is reported as 0, and the next composition
                                        // shows the plain add button again.
                                        if (quantity.value > 0) {
                                            quantity.value = quantity.value - 1
                                        }
                                        state.listener.onCartQuantityChanged(
                                            data,
                                            quantity.value
                                        )
                                        data.stockCount = quantity.value
                                    },
                                colorFilter = ColorFilter.tint(Color(26, 26, 26))
                            )
                            // The count takes the middle third of the row; weight(1f) is used on
                            // all three children.
                            Text(
                                quantity.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .alignByBaseline(),
                                textAlign = TextAlign.Center,
                                style = ProductListAdapter.typographyOf(state).h6
                            )

                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // There is no upper limit here: each tap adds one, reports
                                        // the new total, and copies it into data.stockCount in
                                        // that order.
                                        quantity.value = quantity.value + 1

                                        state.listener.onCartQuantityChanged(
                                            data,
                                            quantity.value
                                        )
                                        data.stockCount = quantity.value
                                    },
                                colorFilter = ColorFilter.tint(Color(26, 26, 26))
                            )
                        }
                    }
                }
            }
        }
    }
}
