/*
 * Shows a change-password screen: a Fragment hosts a title bar, a progress bar and a Compose form
 * with three password fields, which are checked locally before the ProfileViewModel is asked to
 * make the change. onViewCreated loads the stored default data and login data from ApiData, sets
 * up the title bar, sets the Compose content and then observes changePasswordResult. Tapping Save
 * validates the inputs, shows the progress bar and calls changePassword with an endpoint URL taken
 * from defaultData and an authorization value built from loginData. The observer hides the
 * progress bar, then either shows a success toast and runs the back-button handler or shows the
 * error message in a toast.
 */
package app.ui

import android.app.Application
import android.graphics.Color as AndroidColor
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.databinding.FragmentChangePasswordComposeBinding
import app.network.NetworkUtils
import app.network.ApiInterface
import app.network.Resource
import app.repository.ApiRepositoryTwo as ApiRepo
import app.theme.getBrush
import app.theme.getColorModel
import app.theme.primaryFontFamily
import app.theme.secondaryFontFamily
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.utils.ToastUtils
import app.viewmodel.ProfileViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData

/**
 * The fragment supplies the binding, repository and view model class to BaseFragment, and it also
 * acts as the title bar's listener, so title bar taps arrive in the override methods below.
 */
class PasswordFragment: BaseFragment<ProfileViewModel, FragmentChangePasswordComposeBinding, ApiRepo>(),
    TitleBarListener {

    /**
     * Assigned in onViewCreated before the Compose content is set, because PasswordFormContent
     * reads it for the button theme and for the change-password endpoint URL. Reading it before
     * that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Nullable because the stored login data may be absent. Its token_type and access_token are
     * joined with a space to form the authorization value, for example "Bearer" and "abc123" give
     * "Bearer abc123".
     */
    private var loginData: LoginData? = null

    override fun getApp(): Application = requireActivity().application

    /**
     * attachToParent is false because the fragment returns the inflated root as its view rather
     * than adding it to the container itself.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentChangePasswordComposeBinding =
        FragmentChangePasswordComposeBinding.inflate(inflater, container, false)

    override fun createRepository(): ApiRepo {
        // The cast assumes that createDefaultApi returns an ApiInterface, and it throws
        // ClassCastException if it does not. deferredTasks is passed through from the base class.
        val api = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return ApiRepo(api)
    }

    /**
     * BaseFragment uses this class to obtain the ProfileViewModel that the observer and the Save
     * button both use.
     */
    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    /**
     * The order matters: stored data is loaded first, then the title bar and Compose content are
     * set up, and the result observer is registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ApiData singleton is created if missing before the stored default data is read
        // through it.
        if (ApiData.getInstance() == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.getInstance() == null) {
            ApiData.instance = ApiData()
        }
        // The result may be null, and then the authorization value sent on Save is built from null
        // parts.
        loginData = ApiData.getLoginData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.change_password))
        // Registering this fragment routes back and right button taps to onLeftButtonClick and
        // onRightButtonClick.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        binding.composeView.apply {
            // setContent only schedules composition, but defaultData has already been assigned
            // above, so the form can read it safely.
            setContent {
                PasswordFormContent()
            }
        }
        // The observer is tied to viewLifecycleOwner, so updates stop when the fragment's view is
        // destroyed. A null result is ignored.
        viewModel.changePasswordResult.observe(viewLifecycleOwner) { passwordResponse ->
            passwordResponse?.let {
                // The bar is hidden for any non-null result, including states handled by the empty
                // else branch. This undoes the VISIBLE set by the Save button.
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        ToastUtils.success(
                            requireContext(), getString(R.string.password_change_success_message),
                            Toast.LENGTH_SHORT
                        ).show()
                        // After success, the same handler as a title bar back tap runs, with BACK
                        // passed explicitly.
                        handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, this)
                    }

                    is Resource.Error -> {
                        // The toast shows the message from the error body; the text comes from the
                        // server response, not from a string resource.
                        val errorBody = it.errorBody
                        ToastUtils.error(
                            requireContext(), errorBody?.message.toString()
                        ).show()
                    }

                    else -> {}
                }
            }
        }

    }

    /**
     * Required by TitleBarListener; this screen does not react to search text.
     */
    override fun onSearchTextChanged(textValue: String) {
    }

    /**
     * Passes the tapped button to the shared base-class handler together with this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    fun onRetry() {
        //no action
    }

    override fun onRightButtonClick(menuType: AMSTitleBar.RightButton) {
        //no action
    }

    /**
     * Holds every input and error flag in remembered Compose state, so the values survive
     * recomposition while this content stays in the composition. Errors are only recomputed when
     * Save is tapped. Typing does not clear a shown error.
     */
    @Composable
    fun PasswordFormContent() {
        val args = arguments

        // State to hold user inputs
        val oldPassword = remember {
            mutableStateOf("")
        }
        val newPassword = remember {
            mutableStateOf("")
        }
        val confirmPassword = remember {
            mutableStateOf("")
        }
        // These three flags are written only by the Save click handler and read to decide whether
        // each red message below its field appears.
        val oldPasswordError = remember {
            mutableStateOf(false)
        }
        val newPasswordError = remember {
            mutableStateOf(false)
        }
        val confirmPasswordError = remember {
            mutableStateOf(false)
        }

        Column {
            // Old password input
            val oldPasswordVisible = remember {
                mutableStateOf(false)
            }
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
            ) {
                // This field mirrors its state on every keystroke. It masks input with
                // PasswordVisualTransformation unless its visibility flag is true, and it uses the
                // password keyboard type on a single line.
                TextField(
                    value = oldPassword.value,
                    onValueChange = {
                        oldPassword.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, colorResource(R.color.grey_1)),
                            RoundedCornerShape(5.dp)
                        ),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = primaryFontFamily
                    ),
                    label = { Text(text = getString(R.string.old_password)) },
                    placeholder = {},
                    trailingIcon = {
                        if (oldPassword.value.isNotEmpty()) {
                            // The eye icon is shown only when the field has text. Clearing the
                            // field hides the icon but keeps the current visibility flag.
                            IconButton(onClick = { oldPasswordVisible.value = !oldPasswordVisible.value }) {
                                Icon(
                                    imageVector = if (oldPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    visualTransformation = if (oldPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.White,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.White,
                        unfocusedIndicatorColor = Color.White,
                        placeholderColor = colorResource(R.color.greyish)
                    )
                )
            }
            // Appears only after a Save tap where the old password was empty or whitespace only.
            // Its text comes from the enteroldPass resource.
            if (oldPasswordError.value) {
                Text(
                    text = getString(R.string.enteroldPass),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = secondaryFontFamily
                )
            }

            // New password input
            val newPasswordVisible = remember {
                mutableStateOf(false)
            }
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
            ) {
                // This field is built the same way as the old-password field, with its own state
                // and visibility flag.
                TextField(
                    value = newPassword.value,
                    onValueChange = {
                        newPassword.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, colorResource(R.color.grey_1)),
                            RoundedCornerShape(5.dp)
                        ),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = primaryFontFamily
                    ),
                    label = { Text(text = getString(R.string.new_password)) },
                    placeholder = {},
                    trailingIcon = {
                        if (newPassword.value.isNotEmpty()) {
                            IconButton(onClick = { newPasswordVisible.value = !newPasswordVisible.value }) {
                                Icon(
                                    imageVector = if (newPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    visualTransformation = if (newPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.White,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.White,
                        unfocusedIndicatorColor = Color.White,
                        placeholderColor = colorResource(R.color.greyish)
                    )
                )
            }
            // The message text is set by the Save handler at the same time as newPasswordError, so
            // the flag and its text always change together.
            val newPasswordErrorMessage = remember {
                mutableStateOf("")
            }
            // The only message this code assigns here is the empty-password message.
            if (newPasswordError.value) {
                Text(
                    text = newPasswordErrorMessage.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = secondaryFontFamily
                )
            }

            // Confirm password input
            val confirmPasswordVisible = remember {
                mutableStateOf(false)
            }
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
            ) {
                // The confirm field keeps the same masking and toggle behaviour. The comparison
                // against the new password is done only on Save, not while typing.
                TextField(
                    value = confirmPassword.value,
                    onValueChange = {
                        confirmPassword.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, colorResource(R.color.grey_1)),
                            RoundedCornerShape(5.dp)
                        ),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = secondaryFontFamily
                    ),
                    label = { Text(text = getString(R.string.confirm_password)) },
                    placeholder = {},
                    trailingIcon = {
                        if (confirmPassword.value.isNotEmpty()) {
                            IconButton(onClick = { confirmPasswordVisible.value = !confirmPasswordVisible.value }) {
                                Icon(
                                    imageVector = if (confirmPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    visualTransformation = if (confirmPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.White,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.White,
                        unfocusedIndicatorColor = Color.White,
                        disabledIndicatorColor = Color.White,
                        placeholderColor = colorResource(R.color.greyish)
                    )
                )
            }
            // The confirm field uses its own message state, separate from the new-password
            // message, so both errors can show at once.
            val confirmPasswordErrorMessage = remember {
                mutableStateOf("")
            }
            // Shown only when the trimmed confirm text differs from the trimmed new password.
            if (confirmPasswordError.value) {
                Text(
                    text = confirmPasswordErrorMessage.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = secondaryFontFamily
                )
            }

            // Button background: theme gradient first, then theme color, else black
            val buttonGradient = defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                // The theme's gradient data is turned by getColorModel into the model that
                // getBrush expects below. The result stays null when any link in the theme chain
                // is missing.
                getColorModel(it)
            }
            val buttonColor = defaultData.theme?.base_style?.button_color?.let {
                // button_color must be a string that AndroidColor.parseColor accepts, such as
                // "#FF0000"; otherwise parseColor throws IllegalArgumentException during
                // composition.
                Color(AndroidColor.parseColor(it))
            }
            // Worked case: with no gradient and button_color "#FF0000", the brush becomes solid
            // red. With both present, the gradient wins. With neither present, it stays solid
            // black.
            var buttonBrush: Brush = SolidColor(Color.Black)
            if (buttonGradient != null) {
                buttonBrush = getBrush(buttonGradient)
            } else if (buttonColor != null) {
                buttonBrush = SolidColor(buttonColor)
            }
            var buttonTextColor = Color.Black
            // Only the first entry's hex is used as the label colour. An empty or missing list
            // leaves the label black.
            defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let { colors ->
                if (colors.isNotEmpty()) {
                    // The hex value is converted with toString before parsing, so it has to
                    // produce a string that parseColor accepts.
                    buttonTextColor = Color(AndroidColor.parseColor(colors.first().hex.toString()))
                }
            }
            // Label style for the Save button, combining the resolved theme text colour with the
            // secondary font.
            val buttonTextStyle = TextStyle(
                color = buttonTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = secondaryFontFamily
            )

            // Save button
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(brush = buttonBrush, shape = RoundedCornerShape(6.dp))
                    .border(1.dp, Color.Transparent, RoundedCornerShape(6.dp))
                    .clickable {
                        // Validate the form before sending the request
                        oldPasswordError.value = oldPassword.value.trim().isEmpty()
                        // The new-password and confirm flags are reset first, so an earlier error
                        // disappears once its condition no longer holds.
                        newPasswordError.value = false
                        confirmPasswordError.value = false
                        // Whitespace-only input counts as empty because the value is trimmed
                        // before the check.
                        if (newPassword.value.trim().isEmpty()) {
                            newPasswordErrorMessage.value = "Password must not be empty"
                            newPasswordError.value = true
                        }
                        // Both sides are trimmed, so " pass1 " and "pass1" match. If both fields
                        // are empty they also match, and only the new-password error shows.
                        if (newPassword.value.trim() != confirmPassword.value.trim()) {
                            confirmPasswordErrorMessage.value = "Passwords do not match"
                            confirmPasswordError.value = true
                        }
                        // The request goes out only when all three checks pass in this same tap.
                        if (!oldPasswordError.value && !newPasswordError.value && !confirmPasswordError.value) {
                            // Shown here and hidden again by the changePasswordResult observer
                            // once a non-null result arrives.
                            binding.progressBar.visibility = View.VISIBLE
                            // The map sends the trimmed values under old_password, new_password
                            // and confirm_password. The URL comes from defaultData and must be
                            // non-null, or the !! throws NullPointerException.
                            viewModel.changePassword(defaultData.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl!!, loginData?.token_type + " " + loginData?.access_token, hashMapOf("old_password" to oldPassword.value.trim(), "new_password" to newPassword.value.trim(), "confirm_password" to confirmPassword.value.trim()))
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The button label uses the style derived from the theme above and is centred
                // inside the clickable box.
                Text(
                    text = getString(R.string.save),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = buttonTextStyle
                )
            }
        }
    }


}
