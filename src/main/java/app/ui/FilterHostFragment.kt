/*
 * Shows one product's customer-review screen: a rating summary with a bar for each star level, an
 * optional write-a-review button, and a paged list of reviews. onViewCreated reads the selected
 * product and the default config from the ApiData singleton, hands the reviews endpoint and
 * parameters to the view model, sets up the title bar, turns store settings into two flags, and
 * then requests the star-rating counts. When those counts arrive as Success, renderReviewSummary
 * fills the compose layout, collects the paged reviews and keeps their handle in shownReviews;
 * drawStarRow draws each level's bar. A product id published on the activity-scoped
 * ProductViewModel that matches this product reloads both the list and the counts.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems
import androidx.fragment.app.activityViewModels
import app.viewmodel.ProductViewModel
import com.obdaria.moviesmafia.network.models.reviews.ReviewDataItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.reviewRating.ReviewRatingData
import app.config.AppConfigHolder
import app.ui2.BaseFragment
import app.viewmodel.ReviewsViewModel
import app.repository.ReviewsRepository
import app.network.ApiInterface
import app.network.Resource
import app.network.NetworkUtils
import app.theme.AppFonts.appFontFamily
import app.theme.gradientBrush
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.lib.kotlin.formatDecimal
import app.lib.kotlin.isNotEmptyList
import app.databinding.FragmentReviewsNewBinding
import com.obdaria.moviesmafia.R

/**
 * Gets its view model, binding and repository through the BaseFragment overrides below.
 */
class FilterHostFragment : BaseFragment<ReviewsViewModel, FragmentReviewsNewBinding, ReviewsRepository>() {
    /**
     * Set in onViewCreated; the compose code reads its id and average_rating, so no composition
     * may run before it is assigned.
     */
    lateinit var mSelectedProduct: Value
    lateinit var defaultData: DefaultData
    /**
     * Both flags start true and keep that value when the settings list lacks the matching id or is
     * null.
     */
    var showReviewRating = true
    var requireVerification = true
    /**
     * Holds regular and bold faces, so each Text picks its face by the FontWeight it passes.
     */
    private val fontFamily =
        FontFamily(Font(R.font.axiforma_regular, FontWeight.Normal), Font(R.font.axiforma_bold, FontWeight.Bold))

    /**
     * Scoped to the activity, so other screens in the same activity share this instance and can
     * publish a product id to it.
     */
    private val productViewModel: ProductViewModel by activityViewModels()
    /** The reviews shown; refreshed when a review of this product is submitted. */
    private var shownReviews: LazyPagingItems<ReviewDataItem>? = null

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun getApp() = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReviewsNewBinding =
        FragmentReviewsNewBinding.inflate(inflater, container, false)

    /**
     * The default API is built with deferredTasks; the cast throws ClassCastException if the
     * result is not an ApiInterface.
     */
    override fun createRepository(): ReviewsRepository = ReviewsRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)

    override fun getViewModelClass(): Class<ReviewsViewModel> = ReviewsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The singleton is created if it is missing before each read of ApiData.instance, so the
        // !! on the next line cannot fail on a null instance.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Throws ClassCastException unless the selected product pair holds a Value. It must run
        // before any composition, because renderReviewSummary reads this lateinit.
        // Mended: the product is the pair's first element (second is its attributes text).
        mSelectedProduct = ApiData.instance!!.selectedProductDetails.first as Value
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Read once per view creation; the compose code and the observers below read this field
        // again later.
        defaultData = ApiData.getDefaultData(requireContext())

        // The !! throws NullPointerException if any link in the config chain is null. The
        // timestamp in the parameters differs on each view creation.
        viewModel.productId = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
        viewModel.params = hashMapOf(
            "timestamp" to System.currentTimeMillis(),
            "product_id" to mSelectedProduct.id
        )

        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            val temp = resources.getString(R.string.customer_reviews)
            setTitleBarHeading(temp)
            setTitleBarListener(object : TitleBarListener {
                override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                    // The back press goes to the BaseFragment handler, which receives this
                    // fragment.
                    this@FilterHostFragment.handleLeftButtonClick(button, this@FilterHostFragment)
                }
                // The search, title and right-button callbacks do nothing on this screen.
                override fun onSearchTextChanged(textValue: String) {}
                override fun onTitleClick() {}
                override fun onSearchClosed() {}
                override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
            })
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData = ApiData.getSettingsData(requireContext())
        // Store settings decide whether the star icon and the "write a review" button are shown
        settingsData?.forEach {
            if (it.id == "woocommerce_enable_review_rating") {
                showReviewRating = it.value is String && it.value == "yes"
            } else if (it.id == "woocommerce_review_rating_verification_required") {
                requireVerification = it.value is String && it.value == "no"
            }
        }

        // The spinner stays up until the first rating result arrives, whatever its state.
        binding.progressBar.visibility = View.VISIBLE

        // Uses the star-ratings endpoint, which is separate from the reviews URL set above, and
        // sends only the product id.
        viewModel.loadReviewsData(
            defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!,
            hashMapOf("product_id" to mSelectedProduct.id)
        )

        // Each Success calls setContent again and rebuilds the whole summary. Any other Resource
        // state only hides the spinner and leaves the current content in place.
        viewModel.reviewRating.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    val reviewRatingData = it.value
                    binding.composeLayout.setContent {
                        renderReviewSummary(reviewRatingData)
                    }
                }
                else -> binding.progressBar.visibility = View.GONE
            }
        }
        // Mended: NewReviewFragment publishes the reviewed product's id, but nothing observed it,
        // so a submitted review was not listed until the screen was opened again.
        productViewModel.productId.observe(viewLifecycleOwner) {
            // Runs only for this product's id, and only after a composition has stored the paging
            // handle. Reloading the counts triggers another Success and so a new setContent.
            if (it == mSelectedProduct.id && shownReviews != null) {
                shownReviews?.refresh()
                viewModel.loadReviewsData(
                    defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!,
                    hashMapOf("product_id" to mSelectedProduct.id)
                )
            }
        }
    }

    /**
     * Called only from the Success branch, with the counts for this product.
     */
    @Composable
    fun renderReviewSummary(data: ReviewRatingData) {
        // The paging handle is stored again on every recomposition, so the observer above always
        // refreshes the list that is currently shown.
        val listItems = viewModel.reviews.collectAsLazyPagingItems()
        shownReviews = listItems

        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white_six))
        ) {
            Row(Modifier.background(Color.White)) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 20.dp)
                ) {
                    // The 0.45 and 0.55 weights split the header width between the average and the
                    // star bars.
                    Column(
                        Modifier
                            .weight(0.45f)
                            .padding(41.dp, 22.3.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Formats the product's own average with the "%.1f" pattern; the value
                            // does not come from the star-rating counts passed in.
                            val rating = formatDecimal(mSelectedProduct.average_rating, "%.1f")
                            Text(
                                text = rating.toString(), color = colorResource(R.color.black), fontSize = 24.sp,
                                fontWeight = FontWeight.Bold, fontFamily = fontFamily,
                            )
                            // The star icon appears only when the store setting turned rating on.
                            if (showReviewRating) {
                                Image(
                                    painterResource(R.drawable.ic_star), "Rating",
                                    Modifier.padding(3.5.dp, 0.dp)
                                )
                            }
                        }
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The total count fills the placeholder in the number_of_reviews
                            // string resource.
                            Text(
                                text = getString(R.string.number_of_reviews, data.total_star_ratings),
                                modifier = Modifier.padding(end = 10.dp),
                                color = colorResource(R.color.greyish), fontSize = 12.sp,
                                fontWeight = FontWeight.Normal, fontFamily = fontFamily
                            )
                        }
                    }
                    // Each level's fraction is its count over the total. For example, 3 five-star
                    // ratings out of 12 gives 0.25, a quarter-filled bar. With no ratings, 0
                    // divided by 0 is NaN, and drawStarRow shows that as 0.
                    Column(Modifier.weight(0.55f)) {
                        drawStarRow(rating = 5, data.five_star_ratings.toFloat() / data.total_star_ratings, data.five_star_ratings)
                        drawStarRow(rating = 4, data.four_star_ratings.toFloat() / data.total_star_ratings, data.four_star_ratings)
                        drawStarRow(rating = 3, data.three_star_ratings.toFloat() / data.total_star_ratings, data.three_star_ratings)
                        drawStarRow(rating = 2, data.two_star_ratings.toFloat() / data.total_star_ratings, data.two_star_ratings)
                        drawStarRow(rating = 1, data.one_star_ratings.toFloat() / data.total_star_ratings, data.one_star_ratings)
                    }
                }
            }

            // The button is drawn only when requireVerification is still true after the settings
            // loop.
            if (requireVerification) {
                var buttonTextColor = Color.Black
                // Uses the first theme colour's hex; the colour is black when the list is empty or
                // the chain is null. parseColor throws IllegalArgumentException for text it cannot
                // parse.
                defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let {
                    buttonTextColor = if (isNotEmptyList(it)) {
                        Color(android.graphics.Color.parseColor(it.first().hex.toString()))
                    } else {
                        Color.Black
                    }
                }
                val buttonTextStyle = TextStyle(
                    color = buttonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = appFontFamily
                )
                // Turns the theme's gradient data into a colour config for gradientBrush; the
                // result is null when any link in the chain is missing.
                val buttonGradient = defaultData.theme?.base_style?.button_color_object?.app_data?.let { AppConfigHolder.toColorConfig(it) }
                // parseColor throws here too if the theme's plain colour string is not a valid
                // colour.
                val buttonColor = defaultData.theme?.base_style?.button_color?.let {
                    Color(android.graphics.Color.parseColor(it))
                }
                // A gradient from the theme wins over a plain button colour
                var buttonBrush: Brush = SolidColor(Color.Black)
                if (buttonGradient != null) {
                    buttonBrush = gradientBrush(buttonGradient)
                } else if (buttonColor != null) {
                    buttonBrush = SolidColor(buttonColor)
                }
                // The background and border carry their own rounded shape. The clip comes after
                // clickable, so it shapes only what follows it. Taps go to a ShowFilterSheetAction
                // built with this fragment.
                Box(
                    Modifier
                        .padding(9.dp)
                        .fillMaxWidth()
                        .background(buttonBrush, RoundedCornerShape(6.dp))
                        .border(1.dp, Color.LightGray, RoundedCornerShape(6.dp))
                        .clickable(onClick = ShowFilterSheetAction(this@FilterHostFragment))
                        .clip(RoundedCornerShape(6.dp))
                ) {
                    Text(
                        text = getString(R.string.writeareview),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(11.3.dp),
                        style = buttonTextStyle
                    )
                }
            }

            // Items come from ReviewsColumnLambda, built from the same paging handle the observer
            // refreshes; 100 dp of space follows the last item.
            LazyColumn(
                Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp),
                content = ReviewsColumnLambda(listItems, this@FilterHostFragment)
            )
        }
    }

    /**
     * Draws one level's row: its number, a grey star, a bar filled by fraction, and the raw count.
     */
    @Composable
    fun drawStarRow(rating: Int, fraction: Float, totalRatings: Int) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is fixed at 5 dp wide, so the stars and bars line up across all five rows.
            Text(
                text = "$rating", modifier = Modifier.width(5.dp), color = colorResource(R.color.greyish),
                fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily
            )
            Image(
                painterResource(R.drawable.ic_dumy_review_star_grey), "Dummy Star",
                Modifier.padding(3.3.dp, 0.dp)
            )
            // NaN from an empty total becomes an empty bar; any other value is passed to the
            // indicator unchanged.
            LinearProgressIndicator(
                progress = if (fraction.isNaN()) 0f else fraction,
                modifier = Modifier
                    .padding(2.7.dp, 0.dp)
                    .width(140.dp),
                color = Color.LightGray
            )
            // The weighted spacer takes the leftover width, which pushes the count to the row's
            // right edge.
            Spacer(Modifier.weight(1f))

            // Shows the raw count for this level, not the fraction.
            Text(
                text = "$totalRatings", color = colorResource(R.color.greyish), fontSize = 10.sp,
                fontWeight = FontWeight.Normal, fontFamily = fontFamily
            )
        }
    }
}
