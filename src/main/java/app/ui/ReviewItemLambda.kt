/*
 * Draws one review card in a paged lazy list: the reviewer name with an approval tag, a star row
 * with the numeric rating and a formatted date, and then the review body reduced to plain text.
 * The index given by the list picks the item from the paging items, and the host fragment supplies
 * the date format used for the date.
 */
package app.ui

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.reviews.ReviewDataItem
import app.theme.AppFonts
import ads.RatingBar2
import ads.ShopUtils

// Helper for LazyColumn items
class ReviewItemLambda(
    private val reviews: LazyPagingItems<ReviewDataItem>,
    private val host: FilterHostFragment,
) {
    /**
     * p2 is the item index used to read from reviews; p1 is the lazy item scope passed in by the
     * list.
     */
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int,
    ) {
        Column(
            modifier =
                Modifier
                    .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .border(1.dp, colorResource(R.color.outline_button), RoundedCornerShape(5.dp))
                    .background(Color.White),
        ) {
            // Reading by index also reports that position as visible to the pager, which can start
            // the next page load; a position that has not loaded yet returns null, and the card is
            // then left as an empty bordered box.
            val review = reviews[p2]
            if (review != null) {
                Row(modifier = Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 0.dp)) {
                    Text(
                        text = review.reviewer,
                        color = colorResource(R.color.black),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                    )
                    // Status is compared case-insensitively, so APPROVED also counts; any other
                    // status gives an empty tag that still takes its padding.
                    val verified =
                        if (review.status.equals("approved", true)) "Verified" else ""
                    Text(
                        text = verified,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                        color = colorResource(R.color.greyish),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                    )
                }
                Row(modifier = Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 0.dp)) {
                    RatingBar2().ratingRow(
                        rating = review.rating.toDouble(),
                        full = R.drawable.ic_all_reviews_star_full,
                        empty = R.drawable.ic_all_reviews_star_empty,
                        half = R.drawable.ic_star_half,
                        end = 1.dp,
                    )
                    // The rating is shown next to the stars as its own toString value.
                    Text(
                        text = review.rating.toString(),
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                        color = colorResource(R.color.warm_grey_two),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                    )
                    // The weighted spacer pushes the date to the right edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The host's date_format is passed through phpToJavaDatePattern, and the
                    // result is the pattern used to format date_created.
                    val formatted =
                        ShopUtils.instance.formatDate(
                            review.date_created,
                            ShopUtils.phpToJavaDatePattern(host.defaultData.date_format),
                        )
                    Text(
                        text = formatted,
                        color = colorResource(R.color.greyish),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                    )
                }
                Row(modifier = Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 20.dp)) {
                    // Paragraph tags are removed only as exact text, so a tag with attributes such
                    // as <p class=x> stays and is left for Html.fromHtml below.
                    var reviewText =
                        review.review
                            .replace("<p>", "")
                            .replace("</p>", "")
                    // Everything from the last newline onward is dropped: "Great\nfilm\n" becomes
                    // "Great\nfilm", and "a\nb" becomes just "a".
                    if (reviewText.contains("\n")) {
                        reviewText =
                            reviewText.substring(
                                0,
                                reviewText.lastIndexOf("\n"),
                            )
                    }
                    // Compact mode parses the remaining markup and entities, and toString drops
                    // all styling, so plain text is shown.
                    Text(
                        text = Html.fromHtml(reviewText, Html.FROM_HTML_MODE_COMPACT).toString(),
                        color = colorResource(R.color.black),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                    )
                }
            }
        }
    }
}
