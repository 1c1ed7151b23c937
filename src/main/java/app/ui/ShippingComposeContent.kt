/*
 * Builds the shipping form from remembered Compose state and hands those states to the submit
 * action. The country list and saved address are read on every composition, but each field's
 * MutableState is seeded only on the first. ShippingField and ShippingDropdown write edits
 * straight back into the same states, and changing the country through the list clears the state.
 * AddressSubmitAction holds these state objects, so it reads whatever is on screen when Continue
 * is tapped.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFonts
import app.theme.colorConfigBrush
import app.theme.getGradient
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData

/**
 * The shipping address form of [ShippingDetailsFragment]. Fields start from the locally saved
 * shipping address, else the profile's; country and state are picked from lists when the store
 * has them (country list mode) and typed otherwise. Continue runs [AddressSubmitAction].
 */
@Composable
fun ShippingComposeContent(fragment: ShippingDetailsFragment) {
    val context = fragment.requireContext()
    val countries = ApiData.getShippingCountries(context)
    // Written on every composition, so the fragment's flag follows whether a country list is in
    // use.
    fragment.countryListMode = countries.isNotEmpty()
    // The locally saved shipping address wins over the profile's; when both are missing every
    // field starts empty.
    val saved = ApiData.getLocalShippingData(context) ?: ApiData.getUserProfileData(context)?.shipping

    // remember has no keys, so saved data read later does not reset what was typed.
    val firstName = remember { mutableStateOf(saved?.first_name ?: "") }
    val lastName = remember { mutableStateOf(saved?.last_name ?: "") }
    val company = remember { mutableStateOf(saved?.company ?: "") }
    // Saved addresses hold country and state codes; the form shows names.
    val savedCountry = countries.firstOrNull { it.code == saved?.country }
    // Example: saved "DE" with a list entry of code DE named Germany shows "Germany"; a code not
    // in the list shows as stored.
    val country = remember { mutableStateOf(savedCountry?.name ?: saved?.country ?: "") }
    val address = remember { mutableStateOf(saved?.address_1 ?: "") }
    val address2 = remember { mutableStateOf(saved?.address_2 ?: "") }
    val city = remember { mutableStateOf(saved?.city ?: "") }
    // The state's name is looked up only among the saved country's states; otherwise the stored
    // value is shown.
    val state = remember {
        mutableStateOf(savedCountry?.states?.firstOrNull { it.code == saved?.state }?.name ?: saved?.state ?: "")
    }
    val zip = remember { mutableStateOf(saved?.postcode ?: "") }
    // Seeded once from the fragment's radioDefaultSelection.
    val isDefault = remember { mutableStateOf(fragment.radioDefaultSelection) }
    // A state picked for one country does not carry over to another.
    val pickedCountry = remember { mutableStateOf(country.value) }
    // Example: moving from Germany to France makes the two differ, so pickedCountry becomes France
    // and the state is cleared. On the first composition they match, so a saved state survives;
    // typed countries never clear it.
    if (countries.isNotEmpty() && pickedCountry.value != country.value) {
        pickedCountry.value = country.value
        state.value = ""
    }
    // Matched by name; an unknown country or one without states gives an empty list and a typed
    // state field.
    val states = countries.firstOrNull { it.name == country.value }?.states?.map { it.name } ?: emptyList()

    Column(
        modifier = Modifier
            .background(colorResource(R.color.white_seven))
            .verticalScroll(rememberScrollState())
    ) {
        // The label classes are called from lambdas: passed on as function values, their
        // composable invoke would be reached through an erased signature they do not compile.
        ShippingField(firstName, { FirstNameLabel(fragment)() })
        ShippingField(lastName, { LastNameLabel(fragment)() })
        ShippingField(company, { CompanyOptionLabel(fragment)() })
        if (countries.isEmpty()) {
            ShippingField(country, { CountryLabel2(fragment)() })
        } else {
            // The menu offers country names; the chosen name is what the country state holds.
            ShippingDropdown(country, countries.map { it.name }, { CountryLabel(fragment)() })
        }
        ShippingField(address, { AddressLine1Label(fragment)() })
        ShippingField(address2, { AddressLine2Label(fragment)() })
        ShippingField(city, { CityLabel(fragment)() })
        if (states.isEmpty()) {
            ShippingField(state, { StateFieldLabel(fragment)() })
        } else {
            ShippingDropdown(state, states, { StateLabel(fragment)() })
        }
        ShippingField(zip, { ZipCodeLabel(fragment)() })

        // The default choice matters only from the cart, where it decides whether the profile is
        // updated.
        if (fragment.fromCartScreen) {
            // Remembered so the same action, holding the same isDefault state, is used across
            // recompositions.
            val toggle = remember { ToggleFlagAndStateAction(fragment, isDefault) }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                    .clickable(onClick = toggle),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(
                        if (isDefault.value) R.drawable.ic_radio_checked_2 else R.drawable.ic_radio_unchecked
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = fragment.getString(R.string.setDefault),
                    modifier = Modifier.padding(start = 6.dp),
                    fontSize = 14.sp,
                    fontFamily = AppFonts.labelFont()
                )
            }
        }

        // Button colours follow the theme: gradient, else plain colour, else black.
        val baseStyle = fragment.defaultData.theme?.base_style
        // A gradient wins even when a plain button colour is also set; with neither, black is
        // used.
        val gradient = baseStyle?.button_color_object?.app_data?.let { getGradient(it) }
        val plainColor = baseStyle?.button_color?.let { Color(android.graphics.Color.parseColor(it)) }
        val background: Brush = when {
            gradient != null -> colorConfigBrush(gradient)
            plainColor != null -> SolidColor(plainColor)
            else -> SolidColor(Color.Black)
        }
        // Only the first colour of the text colour object is used; without one the text is white.
        val textHex = baseStyle?.button_text_color_object?.app_data?.colors?.firstOrNull()?.hex
        val textColor = textHex?.let { Color(android.graphics.Color.parseColor(it.toString())) } ?: Color.White
        // Remembered without keys; it captures the remembered field states, which stay the same
        // objects for the life of this composition.
        val submit = remember {
            AddressSubmitAction(fragment, firstName, lastName, country, address, city, state, zip, company, address2)
        }
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth()
                .background(background, RoundedCornerShape(6.dp))
                .clickable(onClick = submit)
        ) {
            Text(
                text = fragment.getString(R.string.continue_),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(12.dp),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.labelFont()
            )
        }
    }
}

/** One bordered single-line field of the shipping form. */
@Composable
private fun ShippingField(
    value: MutableState<String>,
    label: @Composable () -> Unit,
    readOnly: Boolean = false,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    // Each edit goes straight into the shared MutableState, so the form and the submit action see
    // it at once.
    TextField(
        value = value.value,
        onValueChange = { value.value = it },
        modifier = Modifier
            .padding(start = 16.dp, top = 10.dp, end = 16.dp)
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))
            .height(56.dp),
        readOnly = readOnly,
        textStyle = TextStyle(
            color = colorResource(R.color.black),
            fontSize = 14.sp,
            fontFamily = AppFonts.textFieldFont()
        ),
        label = label,
        trailingIcon = trailingIcon,
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}

/** A read-only field whose value is picked from [options] in a drop-down menu. */
@Composable
private fun ShippingDropdown(value: MutableState<String>, options: List<String>, label: @Composable () -> Unit) {
    // Each drop-down keeps its own open or closed state.
    val expanded = remember { mutableStateOf(false) }
    Box {
        // Read-only, so the text can change only by picking from the menu; the trailing lambda is
        // the arrow icon.
        ShippingField(value, label, readOnly = true) {
            Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
        }
        // Invisible overlay so a tap anywhere on the read-only field opens the menu.
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(0f)
                .clickable { expanded.value = !expanded.value }
        )
        // Tapping outside closes the menu without changing the value; picking an option stores it
        // and closes the menu.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            options.forEach { option ->
                DropdownMenuItem(onClick = {
                    value.value = option
                    expanded.value = false
                }) {
                    // Shows the option exactly as it is stored in the field.
                    Text(text = option)
                }
            }
        }
    }
}
