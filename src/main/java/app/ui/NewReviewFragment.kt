/*
 * Shows a Compose form for writing a product review inside a fragment whose layout holds a title
 * bar, a progress bar and a ComposeView. onViewCreated loads default and settings data from the
 * ApiData singleton, wires the title bar, observes the view model's submitResult, and only then
 * sets ReviewContent as the Compose content, so the theme data the form reads is already loaded.
 * The form prefills name and email from a logged-in user's profile and hides those fields when
 * they are filled. It collects a rating and review text and passes them to SubmitReviewAction on
 * tap. A successful result publishes the product id to the activity-scoped ProductViewModel and
 * notifies HomeActivity.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.submitReview.SubmitReviewData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.viewmodel.ReviewsViewModel
import app.viewmodel.ProductViewModel
import app.repository.ReviewsRepository
import app.databinding.FragmentNewReviewNewBinding
import app.network.ApiInterface
import app.network.Resource
import app.network.NetworkUtils
import ads.RatingBar2
import app.theme.AppFonts.appFontFamily
import app.theme.toBrush
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.lib.kotlin.AppUtils
import app.utils.ToastUtils
import app.theme.getGradientData
import app.ui2.BaseFragment as BaseUiFragment
import kotlin.jvm.internal.Ref

/**
 * Binds the base fragment to ReviewsViewModel, the FragmentNewReviewNewBinding layout and a
 * ReviewsRepository, which the base class builds through the overrides below.
 */
class NewReviewFragment : BaseUiFragment<ReviewsViewModel, FragmentNewReviewNewBinding, ReviewsRepository>() {
    /**
     * Assigned in onViewCreated before setContent runs; ReviewContent reads it for button colors,
     * so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Both flags default to true and are overwritten in onViewCreated from the matching settings
     * entries; entries that are absent leave the default.
     */
    var ratingRequired = true
    var ratingEnabled = true

    /**
     * Scoped to the hosting activity, so other fragments in that activity see the product id
     * written after a successful submit.
     */
    private val productViewModel: ProductViewModel by activityViewModels()

    init {
        FontFamily(
            Font(R.font.axiforma_regular, FontWeight.Normal),
            Font(R.font.axiforma_bold, FontWeight.Bold)
        )
    }

    /**
     * requireActivity throws if the fragment is not attached, so this is only valid while
     * attached.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * attachToParent is false because the fragment host attaches the returned root view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewReviewNewBinding {
        return FragmentNewReviewNewBinding.inflate(inflater, container, false)
    }

    /**
     * The repository wraps the default API client built from the base class's deferredTasks.
     */
    override fun createRepository(): ReviewsRepository {
        return ReviewsRepository(
            NetworkUtils.createDefaultApi(
                deferredTasks
            )
        )
    }

    @Composable
    fun ReviewContent() {
        // The remembered states survive recomposition. nameNotEmpty and emailNotEmpty are plain
        // locals that are recomputed from the profile on every pass.
        Column(modifier = Modifier.padding(16.dp, 30.dp)) {
            // A rating of 0 means no star has been chosen yet; the rating bar callback overwrites
            // it.
            var selectedRating by remember { mutableStateOf(0) }
            var currentName by remember { mutableStateOf("") }
            var currentEmail by remember { mutableStateOf("") }
            var currentReview by remember { mutableStateOf("") }
            var nameNotEmpty = false
            var emailNotEmpty = false

            // The login flag is read from the private preference file on each composition, so a
            // changed login shows on the next recomposition.
            val sharedPreferences = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
            val isLoggedIn: Boolean = sharedPreferences.getBoolean("isLoggedIn", false)

            if (isLoggedIn) {
                // Ensures the singleton exists before its static getters are used; the same guard
                // appears in onViewCreated.
                if (ApiData.getInstance() == null) {
                    ApiData.instance = ApiData()
                }
                val userProfileData = ApiData.getUserProfileData(requireContext())

                if (userProfileData != null) {
                    // A non-empty name or a non-empty first_name is enough to treat the name as
                    // known.
                    userProfileData.name?.let { if(it.isNotEmpty()) nameNotEmpty = true }
                    userProfileData.first_name?.let { if(it.isNotEmpty()) nameNotEmpty = true }
                    if (nameNotEmpty) {
                        // The full name is preferred. Example: name "" with first_name "A" and
                        // last_name "B" yields "A B".
                        currentName = if (userProfileData.name?.isNotEmpty() == true) userProfileData.name else userProfileData.first_name + " " + userProfileData.last_name
                    }
                    // Only a non-empty profile email is used to prefill the field and hide it.
                    if (userProfileData.email.isNotEmpty()) {
                        emailNotEmpty = true
                    }
                    if (emailNotEmpty) {
                        currentEmail = userProfileData.email
                    }
                }
            }

            Row(modifier = Modifier.padding(bottom = 30.1.dp)) {
                // Empty and full star drawables are drawn at 20dp, and each pick is written into
                // selectedRating.
                RatingBar2().ratingBar(
                    R.drawable.ic_new_review_full_star,
                    R.drawable.ic_new_review_empty_star,
                    20.dp,
                    { selectedRating = it }
                )
            }
            // The name and email fields are only asked for when the profile does not provide them
            if (!nameNotEmpty) {
                // Indicator and background colors are transparent, so the rounded grey border from
                // the modifier is the only outline.
                Row(modifier = Modifier.padding(bottom = 10.dp)) {
                    TextField(
                        value = currentName,
                        onValueChange = { currentName = it },
                        modifier = Modifier.fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp)),
                        textStyle = TextStyle(
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily
                        ),
                        label = { Text(getString(R.string.name)) },
                        placeholder = { Text(stringResource(R.string.name)) },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = colorResource(R.color.grey_1)
                        )
                    )
                }
            }
            if (!emailNotEmpty) {
                Row(modifier = Modifier.padding(bottom = 10.dp)) {
                    // Same styling as the name field; the typed value goes into currentEmail.
                    TextField(
                        value = currentEmail,
                        onValueChange = { currentEmail = it },
                        modifier = Modifier.fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp)),
                        textStyle = TextStyle(
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily
                        ),
                        label = { Text(getString(R.string.email)) },
                        placeholder = { Text(stringResource(R.string.email)) },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = colorResource(R.color.grey_1)
                        )
                    )
                }
            }
            Row {
                // Multi-line, unlike the two fields above, with a fixed 140dp height and only a
                // placeholder, no floating label.
                TextField(
                    value = currentReview,
                    onValueChange = { currentReview = it },
                    modifier = Modifier.fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(140.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    ),
                    placeholder = { Text(getString(R.string.writereview)) },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.grey_1)
                    )
                )
            }

            // The button text uses the first configured color. A null or empty list falls back to
            // black.
            val buttonTextColors = defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors
            val buttonTextColor = if (buttonTextColors != null) {
                if (buttonTextColors.isNotEmpty()) {
                    Color(android.graphics.Color.parseColor(buttonTextColors.first().hex.toString()))
                } else {
                    Color.Black
                }
            } else {
                Color.Black
            }
            val buttonTextStyle = TextStyle(
                color = buttonTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                fontFamily = appFontFamily
            )
            // The gradient is built from the same theme's app_data. The plain color is parsed from
            // the button_color hex string.
            val buttonGradient = defaultData.theme?.base_style?.button_color_object?.app_data?.let { getGradientData(it) }
            val buttonColor = defaultData.theme?.base_style?.button_color?.let { Color(android.graphics.Color.parseColor(it)) }
            // A configured gradient wins over a plain button color
            var buttonBackground: Brush = SolidColor(Color.Black)
            // Example: with no gradient and button_color "#000000", the solid parsed color is
            // used. With neither set, the default black brush stays.
            if (buttonGradient != null) {
                buttonBackground = toBrush(buttonGradient)
            } else if (buttonColor != null) {
                buttonBackground = SolidColor(buttonColor)
            }

            // The click handler builds a SubmitReviewAction from the current values, wrapped in
            // fresh state holders and Ref boxes, and invokes it immediately.
            Box(
                modifier = Modifier.padding(0.dp, 20.dp).fillMaxWidth()
                    .background(buttonBackground, RoundedCornerShape(6.dp))
                    .border(1.dp, Color.White, RoundedCornerShape(6.dp))
                    .clickable {
                        // Mended: the submit button did nothing; it runs SubmitReviewAction on what was typed.
                        SubmitReviewAction(this@NewReviewFragment, mutableStateOf(selectedRating), Ref.BooleanRef().also { it.element = nameNotEmpty }, mutableStateOf(currentName),
                            Ref.BooleanRef().also { it.element = emailNotEmpty }, mutableStateOf(currentEmail), mutableStateOf(currentReview))()
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The label is centered, 16sp, and colored by buttonTextStyle from the theme.
                Text(
                    getString(R.string.submit_rev),
                    modifier = Modifier.align(Alignment.Center).padding(12.3.dp),
                    fontSize = 16.sp,
                    style = buttonTextStyle
                )
            }
        }
    }

    /**
     * Tells the base class which view model class to create for this fragment.
     */
    override fun getViewModelClass(): Class<ReviewsViewModel> {
        return ReviewsViewModel::class.java
    }

    /**
     * The order matters: defaultData and the settings flags are set before setContent, so the form
     * never reads them uninitialized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ApiData.getInstance() == null) {
            ApiData.instance = ApiData()
        }
        // Read once per view creation and kept in the lateinit field for ReviewContent.
        defaultData = ApiData.getDefaultData(requireContext())
        // The bar shows a back button and the same write-review heading the review field uses as
        // its placeholder.
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(
            binding.amsTitleBar.resources.getString(R.string.writereview)
        )
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                // Back handling is delegated to the shared handler along with this fragment. The
                // other callbacks below are intentionally empty.
                handleLeftButtonClick(leftButton, this@NewReviewFragment)
            }

            override fun onSearchTextChanged(textValue: String) {}
            override fun onSearchClosed() {}
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
            override fun onTitleClick() {}
        })

        if (ApiData.getInstance() == null) {
            ApiData.instance = ApiData()
        }
        // A null settings list skips the loop and leaves both rating flags true.
        val settingsData = ApiData.getSettingsData(requireContext())
        if (settingsData != null) {
            for (settingsDataItem in settingsData) {
                // Every setting id is logged under this class name before it is matched.
                AppUtils.log(NewReviewFragment::class.java.name, settingsDataItem.id)
                //review rating enabled
                if (settingsDataItem.id == "woocommerce_enable_review_rating") {
                    // Enabled only when the value is the String "yes"; continue skips the required
                    // check for this entry.
                    ratingEnabled = settingsDataItem.value is String && settingsDataItem.value == "yes"
                    continue
                }
                // Compared with equals, so any value other than "yes", including null, sets the
                // flag to false.
                if (settingsDataItem.id == "woocommerce_review_rating_required") {
                    ratingRequired = settingsDataItem.value == "yes"
                }
            }
        }


        // Observed with the view lifecycle so updates stop when the view is destroyed; each branch
        // hides the progress bar.
        viewModel.submitResult.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The success payload is cast to SubmitReviewData, and a different type throws
                    // ClassCastException.
                    val submitReviewData = it.data as SubmitReviewData
                    // Writing the id to the activity-scoped view model lets observers elsewhere
                    // refresh that product's data.
                    productViewModel.productId.value = submitReviewData.product_id
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.review_submit), Toast.LENGTH_SHORT
                    ).show()
                    (requireActivity() as HomeActivity).notifyFragmentChange(this)
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    // The toast shows the error body's message text; it is converted with toString
                    // on a nullable value.
                    val apiError = it.errorBody
                    ToastUtils.error(
                        requireContext(), apiError?.message.toString()
                    )
                        .show()
                }

                else -> {
                    // Any other state, such as loading, only hides the progress bar here.
                    binding.progressBar.visibility = View.GONE
                }
            }


        })



        // Runs after the observer and data setup above, so the form reads fully loaded theme data.
        binding.composeView.setContent {
                ReviewContent()
        }
    }
}
