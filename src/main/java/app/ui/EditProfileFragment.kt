/*
 * Shows a profile form where the user edits first and last name, with email shown read-only, in
 * Compose inside a view-binding layout under a title bar. onViewCreated loads cached theme and
 * login data, sets up the title bar, hosts Content and observes the edit result. Tapping Save in
 * Content validates the fields and calls submitProfile. submitProfile shows the progress bar and
 * asks the view model to send the names. The observer then hides the progress bar and either
 * stores the returned profile and signals the change, or shows the error. Both lateinit fields are
 * assigned in onViewCreated before the Compose content is set, and Content and submitProfile both
 * read them.
 */
package app.ui

import android.app.Application
import android.graphics.Color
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import app.databinding.FragmentEditProfileComposeBinding
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.lib.kotlin.toChatColorConfig
import app.network.Resource
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.utils.ToastUtils
import app.network.NetworkUtils
import app.network.ApiInterface
import app.repository.ApiRepositoryTwo
import app.theme.AppFonts
import app.theme.brush
import app.theme.buildColorConfig
import app.ui2.BaseFragment
import app.viewmodel.FlagsViewModel
import app.viewmodel.ProfileViewModel

/**
 * Supplies BaseFragment with its view model class, binding and repository through the overrides
 * below, and listens to the title bar; of the title bar callbacks, only the left button does
 * anything here.
 */
class EditProfileFragment : BaseFragment<ProfileViewModel, FragmentEditProfileComposeBinding, ApiRepositoryTwo>(),
    TitleBarListener {

    /**
     * Scoped to the activity, so a profileUpdated value set here is visible to any other fragment
     * or observer using the same activity's FlagsViewModel.
     */
    private val flagsViewModel: FlagsViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated; Content reads its theme for the Save button colors and
     * submitProfile reads the profile API URL. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    /**
     * submitProfile joins token_type and access_token with one space, e.g. "Bearer" and "abc" give
     * "Bearer abc".
     */
    lateinit var loginData: LoginData

    override fun onSearchClosed() {

    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun getApp(): Application {
        // Uses the hosting activity's Application, so this is only valid while the fragment is
        // attached.
        return requireActivity().application
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun createRepository(): ApiRepositoryTwo {
        // Builds the API from the shared deferredTasks and casts the result to ApiInterface; the
        // cast throws ClassCastException if the created API is not that type.
        return ApiRepositoryTwo(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditProfileComposeBinding {
        // attachToParent is false because the fragment returns the root view and the framework
        // attaches it to the container.
        return FragmentEditProfileComposeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getDefaultData(requireContext())
        // The non-null assertion means this screen needs a stored login; a null result throws
        // NullPointerException here.
        loginData = ApiData.getLoginData(requireContext())!!

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.profile))
        // Registering this fragment as listener routes the back button to onLeftButtonClick.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        // Content is composed only after both fields above are assigned, so its reads of
        // defaultData find a value.
        binding.composeView.setContent {
            Content()
        }

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so binding
        // is not touched after that.
        viewModel.editProfileResult.observe(viewLifecycleOwner) { res ->
            res?.let {
                // Hides the spinner that submitProfile made visible, for success and error alike.
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        ToastUtils.makeText(requireContext(),
                            getString(R.string.profile_update_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The returned profile is serialized to JSON with Gson and stored,
                        // replacing the cached copy.
                        ApiData.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                        // Setting the shared flag lets activity-scoped observers refresh profile
                        // data before the activity is told this fragment changed.
                        flagsViewModel.profileUpdated.value = true
                        (requireActivity() as HomeActivity).notifyFragmentChange(this)
                    }
                    is Resource.Error -> {
                        // If errorBody or its message is null, the safe call yields null and
                        // toString turns it into the text "null".
                        ToastUtils.makeErrorText(
                            requireContext(),
                            it.errorBody?.message.toString()
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Builds the form: two editable name fields with optional red messages below them, a disabled
     * email field, and a themed Save button that validates and submits.
     */
    @Composable
    fun Content() {
        // The arguments Bundle may be null; every read below then falls back to an empty string.
        val ars = arguments
        // remember keeps the typed text across recompositions; the argument value is only the
        // starting text on the first composition.
        val firstName = remember {
            mutableStateOf(ars?.getString("first_name") ?: "")
        }
        val lastName = remember {
            mutableStateOf(ars?.getString("last_name") ?: "")
        }
        // The email is not state: it is re-read on each composition and is only displayed.
        val email = ars?.getString("email", "") ?: ""
        // Both flags start false and are set only when Save is tapped, so no message shows until
        // the first attempt.
        val showValidation = remember {
            mutableStateOf(false)
        }
        val showLastNameValidation = remember {
            mutableStateOf(false)
        }

        Column(
            modifier = Modifier,
        ) {
            // The first row has 20dp top padding; the later rows use 10dp.
            Row(modifier = Modifier.padding(16.dp, 20.dp, 16.dp, 0.dp)) {
                // Each edit writes back to firstName, which recomposes the field with the new
                // text.
                TextField(
                    value = firstName.value,
                    onValueChange = {
                        firstName.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(6.dp)),
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont,
                    ),
                    label = {
                        Text(text = getString(R.string.first_name))
                    },
                    placeholder = {
                        Text(text = stringResource(id = R.string.first_name))
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(id = R.color.greyish),
                    ),
                )
            }
            // When set, shows the first-name label text in red under the field.
            if (showValidation.value) {
                Text(
                    text = getString(R.string.first_name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 6.dp, 16.dp, 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.labelFont,
                )
            }
            Row(modifier = Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp)) {
                // Same setup as the first-name field, bound to lastName.
                TextField(
                    value = lastName.value,
                    onValueChange = {
                        lastName.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(6.dp)),
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont,
                    ),
                    label = {
                        Text(text = getString(R.string.last_name))
                    },
                    placeholder = {
                        Text(text = stringResource(id = R.string.last_name))
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(id = R.color.greyish),
                    ),
                )
            }
            // When set, shows the last-name label text in red under the field.
            if (showLastNameValidation.value) {
                Text(
                    text = getString(R.string.last_name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 6.dp, 16.dp, 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.labelFont,
                )
            }
            Row(
                modifier = Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp),
            ) {
                // enabled = false blocks input, and onValueChange discards any text, so the email
                // cannot change here.
                TextField(
                    value = email,
                    onValueChange = {
                        // Ignore content
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(id = R.color.grey_1)), RoundedCornerShape(6.dp)),
                    enabled = false,
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.greyish),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.labelFont,
                    ),
                    label = {
                        Text(text = getString(R.string.email))
                    },
                    placeholder = {
                        Text(text = stringResource(id = R.string.email))
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        disabledIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(id = R.color.greyish),
                    ),
                )
            }

            // Each ?. chain gives null as soon as any theme link is missing, leaving that color
            // source unused.
            val buttonBackgroundColor =
                defaultData.theme?.base_style?.button_color_object?.app_data?.let { buildColorConfig(it) }
            val buttonBackgroundColorText = defaultData.theme?.base_style?.button_color
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, e.g.
            // an empty string.
            val buttonBackgroundSolidColor =
                buttonBackgroundColorText?.let { ComposeColor(Color.parseColor(it)) }

            // A gradient from the theme wins over the plain button color
            var brush: Brush = SolidColor(ComposeColor.Black)
            // Order of choice: theme gradient config first, then the solid button_color, otherwise
            // black.
            if (buttonBackgroundColor != null) {
                brush = buttonBackgroundColor.brush
            } else if (buttonBackgroundSolidColor != null) {
                brush = SolidColor(buttonBackgroundSolidColor)
            }

            // Here we set the text color of button
            val buttonTextColor =
                defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors
            // Stays black unless the theme lists at least one text color; only the first entry's
            // hex is used.
            var buttonTextColorValue = ComposeColor.Black

            buttonTextColor?.let {
                if (it.isNotEmpty()) buttonTextColorValue =
                    ComposeColor(Color.parseColor(it.first().hex.toString()))
            }

            // Padding sits outside the background and border, so the button is inset 16dp at the
            // sides and 20dp above and below.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(brush, RoundedCornerShape(6.dp))
                    .border(1.dp, ComposeColor.Gray, RoundedCornerShape(6.dp))
                    .clickable {
                        // Both flags are recomputed on every tap before deciding. isEmpty treats "
                        // " as filled. Example: "Ann" and "" set only the last-name flag, so
                        // nothing is sent.
                        showValidation.value = firstName.value.isEmpty()
                        showLastNameValidation.value = lastName.value.isEmpty()
                        if (!showValidation.value && !showLastNameValidation.value) {
                            submitProfile(firstName.value, lastName.value)
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The 12.3dp padding around the centered label sets the button's height.
                Text(
                    text = getString(R.string.save),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = TextStyle(
                        color = buttonTextColorValue,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.labelFont,
                    ),
                )
            }
        }
    }

    /**
     * Shows the spinner, then sends the names; the outcome arrives through the editProfileResult
     * observer registered in onViewCreated.
     */
    private fun submitProfile(firstName: String, lastName: String) {
        binding.progressBar.visibility = View.VISIBLE
        // The !! throws NullPointerException if the theme data has no profile API URL. The body
        // holds exactly the keys first_name and last_name.
        viewModel.editProfile(defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!, loginData.token_type + " " + loginData.access_token, hashMapOf("first_name" to firstName, "last_name" to lastName))
    }

    override fun onLeftButtonClick(bc: AMSTitleBar.LeftButton) {
        // Delegates to the base class handler, passing this fragment.
        handleLeftButtonClick(bc, this)
    }

    override fun onRightButtonClick(c: AMSTitleBar.RightButton) {

    }
}
