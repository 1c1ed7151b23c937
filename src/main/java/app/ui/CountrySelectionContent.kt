/*
 * Builds a scrollable Jetpack Compose billing form for the BillingDetailsFragment it is given. On
 * every composition it first copies the login flag, the stored profile, the fragment's country
 * list and the billing record from ApiData.getLocalBillingData into the fragment's
 * checkoutViewModel. It then seeds one remembered text state per billing field from that view
 * model. Country and state become dropdown pickers when lists exist and plain text fields when
 * they do not. Choosing a country clears the state, and the state list is then derived again from
 * the chosen country. The Continue button reads every field state, passes a BillingData to ApiData
 * and then hands the same states to BillingSubmitAction inside the fragment's lifecycle coroutine.
 */
package app.ui

import android.graphics.Color.parseColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.lifecycleScope
import app.theme.AppFonts
import app.theme.colorConfigBrush
import app.theme.getGradient
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.billingData.BillingData
import kotlinx.coroutines.launch

/**
 * Implements the composable function type, so an instance can be called like a composable lambda.
 * It holds only the fragment reference. Every value it reads or writes lives in the fragment, its
 * checkoutViewModel, ApiData or the Compose state created in renderContent.
 */
class CountrySelectionContent(private val fragment: BillingDetailsFragment) : @Composable () -> Unit {

    /**
     * Emits the whole form inside one scrolling Column. Rows appear on screen in the order they
     * are written here, so moving a block moves its row.
     */
    @Composable
    fun renderContent() {
        // verticalScroll makes the long form scrollable. rememberScrollState keeps the scroll
        // position across recompositions.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.white_seven))
                .verticalScroll(rememberScrollState())
        ) {
            // Mode 0 is Context.MODE_PRIVATE. A missing "isLoggedIn" key reads as false, so the
            // user is treated as logged out. This read runs again on every recomposition of the
            // Column, not only once.
            val isLoggedIn = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                .getBoolean("isLoggedIn", false)
            // These view model assignments sit in the composable body, not in a remembered or
            // effect block. They therefore repeat on every recomposition and overwrite whatever
            // other code has put into these four fields in the meantime.
            fragment.checkoutViewModel.profileMode = isLoggedIn

            fragment.checkoutViewModel.userProfile = ApiData.getUserProfileData(fragment.requireContext())
            fragment.checkoutViewModel.countries = fragment.mainCountriesList
            // billing is assigned here, but the remembered field states below read the separate
            // billingFirstName and related view model properties, not this record.
            fragment.checkoutViewModel.billing = ApiData.getLocalBillingData(fragment.requireContext())

            // remember runs its initializer only on the first composition, so each field takes its
            // start value from the view model once. Later edits live only in these states until
            // Continue reads them, and later changes to the view model fields are not picked up.
            val mBillingFName = remember { mutableStateOf(fragment.checkoutViewModel.billingFirstName) }
            val mBillingLName = remember { mutableStateOf(fragment.checkoutViewModel.billingLastName) }
            val mBillingCompany = remember { mutableStateOf(fragment.checkoutViewModel.billingCompany) }
            val mBillingEmail = remember { mutableStateOf(fragment.checkoutViewModel.billingEmail) }
            val mBillingPhone = remember { mutableStateOf(fragment.checkoutViewModel.billingPhone) }
            // mBillingCountry drives both the country field text and, through the filter below,
            // which state names are offered.
            val mBillingCountry = remember { mutableStateOf(fragment.checkoutViewModel.billingCountry) }
            val mBillingAddress1 = remember { mutableStateOf(fragment.checkoutViewModel.billingAddress1) }
            val mBillingAddress2 = remember { mutableStateOf(fragment.checkoutViewModel.billingAddress2) }
            val mBillingCity = remember { mutableStateOf(fragment.checkoutViewModel.billingCity) }
            // mBillingState is reset to an empty string whenever a country is picked from the
            // menu.
            val mBillingState = remember { mutableStateOf(fragment.checkoutViewModel.billingState) }
            val mBillingPostCode = remember { mutableStateOf(fragment.checkoutViewModel.billingPostcode) }
            // Menu open flag for the country picker. The invisible overlay toggles it, and
            // dismissal or picking an item sets it to false.
            val isCountryMenuExpanded = remember { mutableStateOf(false) }

            //country dropdown
            val billingCountries = ApiData.getBillingCountries(fragment.requireContext())
            // Only the names are kept, in the order ApiData.getBillingCountries returns them. An
            // empty result turns the country row into free text.
            val countriesList = billingCountries.map { it.name }

            //state dropdown
            val isStateMenuExpanded = remember { mutableStateOf(false) }
            // Starts empty, so the state row is a free-text field until some country name matches.
            val statesList = remember { mutableStateOf(ArrayList<String>()) }

            // states of the currently selected country
            val filterName = billingCountries.filter { it.name == mBillingCountry.value }
            // Matching uses exact, case-sensitive equality against the country name, and with
            // duplicate names the first entry's states are used. When nothing matches, statesList
            // keeps whatever value it already had.
            if (filterName.isNotEmpty()) {
                // This state write happens during composition. mutableStateOf compares values
                // structurally by default, so a new ArrayList holding the same names equals the
                // old one and does not schedule another recomposition. For example, a country with
                // states ["X","Y"] yields ["X","Y"] on every pass, and only a different country
                // yields a different list.
                statesList.value = ArrayList(filterName.first().states.map { it.name })
            }
            // measured size of a dropdown text field, used as the menu width
            val textFieldSize = remember { mutableStateOf(Size.Zero) }

            /** First name */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 19.7.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // Every plain field follows the same pattern. The state supplies the value, and
                // onValueChange writes each keystroke back to it. The fixed 52 dp height,
                // transparent background and transparent indicators leave the rounded grey border
                // as the only outline. The label and placeholder read the same string id, one
                // through the fragment and one through stringResource.
                TextField(
                    value = mBillingFName.value,
                    onValueChange = { mBillingFName.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.first_name)) },
                    placeholder = { Text(text = stringResource(R.string.first_name)) },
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

            /** Last name */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // No check is made here on the last name, so any text, including an empty string,
                // reaches BillingData unchanged.
                TextField(
                    value = mBillingLName.value,
                    onValueChange = { mBillingLName.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.last_name)) },
                    placeholder = { Text(text = stringResource(R.string.last_name)) },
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

            /** Company */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // Company text goes into BillingData.company. It is the eleventh argument to
                // BillingSubmitAction, after the postcode.
                TextField(
                    value = mBillingCompany.value,
                    onValueChange = { mBillingCompany.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.company_name)) },
                    placeholder = { Text(text = stringResource(R.string.company_name)) },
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

            /** Separator */
            Canvas(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 19.dp)
                    .fillMaxWidth()
                    .height(1.dp)
            ) {
                // The Canvas is 1 dp tall inside 19 dp of vertical padding. The line runs at y = 0
                // from x = 0 to the full canvas width, giving a light grey rule between the name
                // block and the contact block.
                drawLine(color = Color.LightGray, start = Offset(0f, 0f), end = Offset(size.width, 0f))
            }

            /** Email */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // Email uses the default keyboard, and no format check happens here before
                // Continue reads the value.
                TextField(
                    value = mBillingEmail.value,
                    onValueChange = { mBillingEmail.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.email_address)) },
                    placeholder = { Text(text = stringResource(R.string.email_address)) },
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

            /** Phone */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // KeyboardType.Number only asks the soft keyboard for digits and does not filter
                // input. Pasted text or characters such as "+" from a hardware keyboard still
                // reach mBillingPhone.
                TextField(
                    value = mBillingPhone.value,
                    onValueChange = { mBillingPhone.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.phone)) },
                    placeholder = { Text(text = stringResource(R.string.phone)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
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

            /** Separator */
            Canvas(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 19.dp)
                    .fillMaxWidth()
                    .height(1.dp)
            ) {
                // Second rule, with the same geometry as the first. It separates the contact
                // details from the address block.
                drawLine(color = Color.LightGray, start = Offset(0f, 0f), end = Offset(size.width, 0f))
            }

            /** Country */
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // The branch depends on whether any billing countries were returned. With none,
                // the country name is typed freely. With at least one, the field becomes a
                // menu-backed picker.
                if (countriesList.isEmpty()) {
                    // With no billing countries the filter above can never match, so statesList
                    // stays empty and the state row is free text as well.
                    TextField(
                        value = mBillingCountry.value,
                        onValueChange = { mBillingCountry.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                            .height(52.dp),
                        textStyle = TextStyle(
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.textFieldFont()
                        ),
                        label = { Text(text = fragment.getString(R.string.country)) },
                        placeholder = { Text(text = stringResource(R.string.country)) },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = colorResource(R.color.grey_1)
                        )
                    )
                } else {
                    // readOnly stops typing from editing the name, so mBillingCountry changes only
                    // through the menu items below. onGloballyPositioned stores this field's pixel
                    // size in textFieldSize after each layout, so the menu can match the field's
                    // width.
                    TextField(
                        value = mBillingCountry.value,
                        onValueChange = { mBillingCountry.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                            .onGloballyPositioned { coordinates ->
                                textFieldSize.value = coordinates.size.toSize()
                            }
                            .height(52.dp),
                        readOnly = true,
                        textStyle = TextStyle(
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.textFieldFont()
                        ),
                        label = { Text(text = fragment.getString(R.string.country)) },
                        placeholder = { Text(text = stringResource(R.string.country)) },
                        trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = colorResource(R.color.grey_1)
                        )
                    )
                    // invisible overlay that opens the menu when the field is tapped
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable {
                                // Each tap toggles the menu, so tapping the field while the menu
                                // is open closes it. The overlay is declared after the TextField
                                // in the same Box, so it sits on top and receives the taps. Alpha
                                // 0 hides it without disabling clicks.
                                if (countriesList.isNotEmpty()) {
                                    isCountryMenuExpanded.value = !isCountryMenuExpanded.value
                                }
                            }
                    )
                    // The stored pixel width is converted to dp with the current density; for
                    // example, 1080 px at density 3.0 gives 360 dp. Before the first layout,
                    // textFieldSize is Size.Zero, so the width is 0 dp until the field has been
                    // measured. heightIn caps the menu at 500 dp.
                    DropdownMenu(
                        expanded = isCountryMenuExpanded.value,
                        onDismissRequest = { isCountryMenuExpanded.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { textFieldSize.value.width.toDp() })
                            .heightIn(max = 500.dp)
                    ) {
                        // Picking a country clears mBillingState, so a state from the previous
                        // country is not kept. The next recomposition runs the filter above again
                        // and fills statesList with the new country's states. If the new country
                        // has no states, the list becomes empty and the state row switches to free
                        // text.
                        countriesList.forEach { country ->
                            DropdownMenuItem(onClick = {
                                mBillingCountry.value = country
                                mBillingState.value = ""
                                isCountryMenuExpanded.value = false
                            }) {
                                // The item shows the raw country name, which is the exact value
                                // stored in mBillingCountry and later sent as BillingData.country.
                                Text(text = country)
                            }
                        }
                    }
                }
            }

            /** Address line 1 */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // The first street line goes to BillingData.address_1 and is the seventh argument
                // to BillingSubmitAction.
                TextField(
                    value = mBillingAddress1.value,
                    onValueChange = { mBillingAddress1.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.street_address)) },
                    placeholder = { Text(text = stringResource(R.string.street_address)) },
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

            /** Address line 2 */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // The second address line maps to address_2. It is passed last to
                // BillingSubmitAction, after company.
                TextField(
                    value = mBillingAddress2.value,
                    onValueChange = { mBillingAddress2.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.apartment)) },
                    placeholder = { Text(text = stringResource(R.string.apartment)) },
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

            /** City */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // City is free text even when a country is chosen. Nothing here checks it against
                // the country or the state.
                TextField(
                    value = mBillingCity.value,
                    onValueChange = { mBillingCity.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.town_city)) },
                    placeholder = { Text(text = stringResource(R.string.town_city)) },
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

            /** State */
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // An empty list covers two cases: no country name has matched yet, or the matched
                // country has no states. In both cases the state is typed by hand.
                if (statesList.value.isEmpty()) {
                    // Typed text goes straight to mBillingState. It stays there until a country
                    // pick clears it, even if the row later switches to the picker.
                    TextField(
                        value = mBillingState.value,
                        onValueChange = { mBillingState.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                            .height(52.dp),
                        textStyle = TextStyle(
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.textFieldFont()
                        ),
                        label = { Text(text = fragment.getString(R.string.state)) },
                        placeholder = { Text(text = stringResource(R.string.state)) },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = colorResource(R.color.grey_1)
                        )
                    )
                } else {
                    // Unlike the country picker, this field is not marked readOnly, but the
                    // overlay drawn over it receives taps on the field. It also writes
                    // textFieldSize, which the country field shares, so each menu takes the width
                    // of whichever field was laid out last. The widths agree because both rows use
                    // the same horizontal padding.
                    TextField(
                        value = mBillingState.value,
                        onValueChange = { mBillingState.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                            .onGloballyPositioned { coordinates ->
                                textFieldSize.value = coordinates.size.toSize()
                            }
                            .height(52.dp),
                        textStyle = TextStyle(
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.textFieldFont()
                        ),
                        label = { Text(text = fragment.getString(R.string.state)) },
                        placeholder = { Text(text = stringResource(R.string.state)) },
                        trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = colorResource(R.color.grey_1)
                        )
                    )
                    // invisible overlay that opens the menu when the field is tapped
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable {
                                // Toggles the state menu open or closed on each tap, in the same
                                // way as the country overlay.
                                if (statesList.value.isNotEmpty()) {
                                    isStateMenuExpanded.value = !isStateMenuExpanded.value
                                }
                            }
                    )
                    // Same width and 500 dp cap as the country menu, read from the shared
                    // textFieldSize.
                    DropdownMenu(
                        expanded = isStateMenuExpanded.value,
                        onDismissRequest = { isStateMenuExpanded.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { textFieldSize.value.width.toDp() })
                            .heightIn(max = 500.dp)
                    ) {
                        // Items follow the order of the states in the matched country entry.
                        // Choosing one only sets mBillingState and closes the menu; the country is
                        // left as it is.
                        statesList.value.forEach { state ->
                            DropdownMenuItem(onClick = {
                                mBillingState.value = state
                                isStateMenuExpanded.value = false
                            }) {
                                Text(text = state)
                            }
                        }
                    }
                }
            }

            /** Postcode */
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(colorResource(R.color.white))
            ) {
                // Postcode uses the default text keyboard. Its value goes to BillingData.postcode
                // and is the tenth argument to BillingSubmitAction.
                TextField(
                    value = mBillingPostCode.value,
                    onValueChange = { mBillingPostCode.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.textFieldFont()
                    ),
                    label = { Text(text = fragment.getString(R.string.postcode)) },
                    placeholder = { Text(text = stringResource(R.string.postcode)) },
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

            /** Set as default */
            if (fragment.showSetDefault) {
                // remember sits inside the if, so the value is read from fragment.isDefaultBilling
                // on the first composition in which showSetDefault is true. If the row leaves
                // composition and comes back, the remembered value is dropped and read again from
                // the fragment.
                val isDefaultChecked = remember { mutableStateOf(fragment.isDefaultBilling) }
                // The whole Row is clickable, so tapping the label toggles the choice just as
                // tapping the icon does.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                        .clickable {
                            // The state is toggled first and then copied into the fragment. This
                            // keeps fragment.isDefaultBilling equal to what the radio icon shows,
                            // and code outside this composable can read the choice there.
                            isDefaultChecked.value = !isDefaultChecked.value
                            fragment.isDefaultBilling = isDefaultChecked.value
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Chooses the checked or unchecked drawable from isDefaultChecked, so the icon
                    // redraws on each toggle.
                    Image(
                        painter = painterResource(
                            if (isDefaultChecked.value) R.drawable.ic_radio_checked_2 else R.drawable.ic_radio_unchecked
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        text = fragment.getString(R.string.setDefault),
                        modifier = Modifier.padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.labelFont()
                    )
                }
            }

            // button text color from the theme, black if the theme has none
            var colorSelectedItemDarkFinalCP = Color.Black
            // This is a safe-call chain: any null link, or an empty color list, leaves the text
            // color black. Only the first color entry is used. parseColor accepts forms such as
            // "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on text it cannot
            // parse; the exception propagates out of renderContent.
            fragment.defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let { colors ->
                if (colors.isNotEmpty()) {
                    // For example, a hex value of "#FF0000" parses to an opaque red ARGB int, and
                    // Color(Int) wraps it as the button text color.
                    colorSelectedItemDarkFinalCP = Color(parseColor(colors.first().hex.toString()))
                }
            }
            // Styles the Continue label with the resolved color. Its 14 sp size is overridden by
            // the explicit fontSize = 16.sp passed alongside it to Text, because explicit Text
            // parameters take precedence over the style.
            val buttonTextStyle = TextStyle(
                color = colorSelectedItemDarkFinalCP,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.labelFont()
            )

            // button background: theme gradient first, then the plain theme color, else black
            val colorAppDataFinal = fragment.defaultData.theme?.base_style?.button_color_object?.app_data
                ?.let { getGradient(it) }
            // The plain button_color string is parsed whenever it is present, even when a gradient
            // takes precedence below. Like the text color it goes through parseColor, so
            // unparseable text throws here.
            val buttonColorCP: Color? = fragment.defaultData.theme?.base_style?.button_color?.let {
                Color(parseColor(it))
            }
            // The background is chosen in this order: gradient brush, then solid button_color,
            // then black. For example, when getGradient returns a value, the gradient wins even if
            // button_color is also set.
            var colorSelectedItemDarkFinal: Brush = SolidColor(Color.Black)
            // colorAppDataFinal is null both when app_data is missing and when getGradient returns
            // null. In either case the solid color is tried next.
            if (colorAppDataFinal != null) {
                // colorConfigBrush turns the theme gradient into a Brush, so the background may be
                // multi-color rather than a SolidColor.
                colorSelectedItemDarkFinal = colorConfigBrush(colorAppDataFinal)
            } else if (buttonColorCP != null) {
                colorSelectedItemDarkFinal = SolidColor(buttonColorCP)
            }

            /** Continue button */
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(colorSelectedItemDarkFinal, RoundedCornerShape(6.dp))
                    .clickable {
                        // The values are read from the field states when the button is tapped, not
                        // when it is composed, so the latest edits are captured. They are passed
                        // exactly as typed, with no trimming, so leading or trailing spaces are
                        // kept.
                        val billingData = BillingData(
                            first_name = mBillingFName.value,
                            last_name = mBillingLName.value,
                            billing_email = mBillingEmail.value,
                            phone = mBillingPhone.value,
                            address_1 = mBillingAddress1.value,
                            address_2 = mBillingAddress2.value,
                            city = mBillingCity.value,
                            postcode = mBillingPostCode.value,
                            country = mBillingCountry.value,
                            state = mBillingState.value,
                            company = mBillingCompany.value
                        )
                        // lifecycleScope ties the coroutine to the fragment's lifecycle, so it is
                        // cancelled when the fragment is destroyed. Each tap launches its own
                        // coroutine, because nothing here disables the button while one is
                        // running.
                        fragment.lifecycleScope.launch {
                            // Within the coroutine, setBillingData runs before
                            // BillingSubmitAction, and an exception from it or from requireContext
                            // ends the coroutine before the action runs. The action's arguments
                            // are positional and ordered differently from the form: city comes
                            // before state, and company and address 2 come last. The trailing ()
                            // invokes the new object at once.
                            ApiData.getInstance().setBillingData(fragment.requireContext(), listOf(billingData))
                            // Mended: BillingSubmitAction (checks, then profile update or local save and
                            // navigation) was never run, so Continue saved nothing to the server.
                            BillingSubmitAction(mBillingFName, fragment, mBillingLName, mBillingEmail, mBillingPhone, mBillingCountry,
                                mBillingAddress1, mBillingCity, mBillingState, mBillingPostCode, mBillingCompany, mBillingAddress2)()
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The label is centered in the Box. Its 12.3 dp padding sets the button's height,
                // because the Box has no fixed height.
                Text(
                    text = fragment.getString(R.string.continue_),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    fontSize = 16.sp,
                    style = buttonTextStyle
                )
            }
        }
    }

    /**
     * Satisfies the function-type interface. Whenever the object is used as composable content,
     * Compose calls this method, which delegates to renderContent.
     */
    @Composable
    override fun invoke() {
        renderContent()
    }
}
