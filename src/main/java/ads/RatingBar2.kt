/*
 * Draws star rating rows with Compose. ratingBar is an interactive five-star picker backed by five
 * remembered boolean states. Each click rewrites all five states so that stars up to the clicked
 * one show selectedRes and the rest show unselectedRes, then reports 1 to 5. ratingRow holds no
 * state and picks each star's image by comparing its index with a numeric rating.
 */
package ads

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Holds no fields; both functions are composables and must be called from inside a composition.
 */
class RatingBar2 {
    /**
     * Starts with no star selected and takes no initial rating, so the stars show only what was
     * clicked while this call site stayed in composition; end sets the gap after each star.
     */
    @Composable
    fun ratingBar(
        @DrawableRes selectedRes: Int,
        @DrawableRes unselectedRes: Int,
        end: Dp,
        onRatingChanged: (Int) -> Unit,
    ) {

        Row {

            // Remembered per call site, so the selection survives recomposition but resets to all
            // unselected if the row leaves and re-enters composition.
            val star1: MutableState<Boolean> = remember { mutableStateOf(false) }
            val star2: MutableState<Boolean> = remember { mutableStateOf(false) }
            val star3: MutableState<Boolean> = remember { mutableStateOf(false) }
            val star4: MutableState<Boolean> = remember { mutableStateOf(false) }
            val star5: MutableState<Boolean> = remember { mutableStateOf(false) }

            // Clicking star 1 keeps only it selected, so clicking 1 after 4 lowers the rating to
            // 1; indication is null, so no ripple is drawn, and each star remembers its own
            // interaction source.
            Image(
                painter = painterResource(
                    if (star1.value) {
                        selectedRes
                    } else {
                        unselectedRes
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            star1.value = true
                            star2.value = false
                            star3.value = false
                            star4.value = false
                            star5.value = false
                            onRatingChanged(1)
                        }
                    )
                    .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
            )
            // Star 2 fills stars 1 and 2, clears 3 to 5 and reports 2.
            Image(
                painter = painterResource(
                    if (star2.value) {
                        selectedRes
                    } else {
                        unselectedRes
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            star1.value = true
                            star2.value = true
                            star3.value = false
                            star4.value = false
                            star5.value = false
                            onRatingChanged(2)
                        }
                    )
                    .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
            )
            // Star 3 fills 1 to 3; clicking the same star again sets the same states and reports 3
            // again.
            Image(
                painter = painterResource(
                    if (star3.value) {
                        selectedRes
                    } else {
                        unselectedRes
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            star1.value = true
                            star2.value = true
                            star3.value = true
                            star4.value = false
                            star5.value = false
                            onRatingChanged(3)
                        }
                    )
                    .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
            )
            // Star 4 fills 1 to 4 and clears only star 5.
            Image(
                painter = painterResource(
                    if (star4.value) {
                        selectedRes
                    } else {
                        unselectedRes
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            star1.value = true
                            star2.value = true
                            star3.value = true
                            star4.value = true
                            star5.value = false
                            onRatingChanged(4)
                        }
                    )
                    .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
            )
            // Star 5 selects every star and reports the maximum, 5.
            Image(
                painter = painterResource(
                    if (star5.value) {
                        selectedRes
                    } else {
                        unselectedRes
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            star1.value = true
                            star2.value = true
                            star3.value = true
                            star4.value = true
                            star5.value = true
                            onRatingChanged(5)
                        }
                    )
                    .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
            )
        }
    }

    /**
     * Draws count stars for rating with no click handling; a rating above count still draws only
     * count full stars, and a count of zero or less draws nothing because 1..count is empty.
     */
    @Composable
    fun ratingRow(
        count: Int = 5,
        rating: Double,
        @DrawableRes full: Int,
        @DrawableRes empty: Int,
        @DrawableRes half: Int,
        end: Dp,
    ) {

        // Example: rating 3.5 and count 5 set the flag true, stars 1 to 3 are within 3.5 and draw
        // full, star 4 draws half and clears the flag, and star 5 draws empty; rating 3.0 leaves
        // the flag false and gives three full and two empty.
        Row {

            // true while a half star is still to be drawn for a fractional rating
            var asItself = rating % 1 != 0.0

            (1..count).forEach { i ->
                if (!(i <= rating) && asItself) {
                    // Reached at the first index past the rating, which is the star holding the
                    // fraction; any nonzero remainder such as 3.2 also gets a half star.
                    Image(
                        painter = painterResource(half),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
                    )
                    // Clearing the flag keeps the row to one half star at most, so later indices
                    // fall through to empty.
                    asItself = false
                } else {
                    // Full when the index is within the rating, otherwise empty, so a rating of
                    // 0.0 draws every star empty.
                    Image(
                        painter = painterResource(if (i <= rating) full else empty),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 0.dp, top = 1.dp, end = end, bottom = 0.dp)
                    )
                }

            }
        }
    }
}
