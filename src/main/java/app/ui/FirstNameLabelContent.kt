/*
 * Composable lambda supplying the first-name field label: the text comes from the fname_name
 * string resource via the edit-profile fragment, drawn in medium weight with the app font family.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obdaria.moviesmafia.R
import app.theme.AppFonts.appFontFamily

// Label text for the first name field.
class FirstNameLabelContent(
    private val fragment: EditProfileFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Throws if the fragment is detached.
        val labelText = fragment.getString(R.string.fname_name)
        val labelFontFamily = appFontFamily
        val labelFontWeight = FontWeight.Medium

        Text(
            text = labelText,
            fontWeight = labelFontWeight,
            fontFamily = labelFontFamily
        )
    }
}
