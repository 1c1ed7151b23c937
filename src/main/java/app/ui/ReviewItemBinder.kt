/*
 * Binds one review row: called with a position, the item, the item list and the row view, it looks
 * up the row's children and fills in the reviewer, an approval badge, the rating, a formatted date
 * and cleaned review text.
 */
package app.ui

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.lib.kotlin.formatNumber
import app.lib.kotlin.parseHtml
import app.lib.kotlin.setVisible
import ads.ShopUtils
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.reviews.ReviewDataItem

class ReviewItemBinder(
    private val fragment: ProductDetailFragment,
) :
    (Int, ReviewDataItem, List<ReviewDataItem>, View) -> Unit {
    override fun invoke(
        position: Int,
        item: ReviewDataItem,
        items: List<ReviewDataItem>,
        view: View
    ) {
        // Each lookup uses !!, so a row layout missing any of these ids throws before any field is
        // set.
        val tvName = view.findViewById<TextView>(R.id.tv_name)!!
        val tvVerified = view.findViewById<TextView>(R.id.tv_verified)!!
        val rbReviews = view.findViewById<RatingBar>(R.id.rb_reviews)!!
        val tvReviewDate = view.findViewById<TextView>(R.id.tv_review_date)!!
        val tvDescription = view.findViewById<TextView>(R.id.tv_description)!!
        val tvNumberOfReviews = view.findViewById<TextView>(R.id.tv_number_of_reviews)!!

        tvName.text = item.reviewer
        // The badge shows only when status is exactly "approved"; any other status hides it.
        tvVerified.setVisible(item.status == "approved")
        rbReviews.rating = item.rating.toFloat()
        // The fragment's defaultData holds the date format in PHP notation, so it is converted to
        // a Java pattern before formatting.
        tvReviewDate.text = ShopUtils.formatDate(
            item.date_created,
            ShopUtils.phpToJavaDatePattern(fragment.defaultData.date_format)
        )
        var formattedReviewDescription =
            item.review.replace("<p>", "").replace("</p>", "")
        tvNumberOfReviews.text = formatNumber(item.rating.toString(), "%.1f").toString()
        // Drops everything from the last newline onward, so "Good\nfilm\n" becomes "Good\nfilm"
        // and "a\nb" becomes "a"; text without a newline is kept whole.
        formattedReviewDescription = if (formattedReviewDescription.contains("\n", false)) {
            formattedReviewDescription.substring(
                0, formattedReviewDescription.lastIndexOf(
                    "\n"
                )
            )
        } else {
            formattedReviewDescription
        }
        tvDescription.text = parseHtml(formattedReviewDescription)
    }
}
