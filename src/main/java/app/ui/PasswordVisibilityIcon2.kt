/*
 * Draws the eye icon for a password field, switching its drawable with a shared visibility flag.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.obdaria.moviesmafia.R

@Composable
fun PasswordVisibilityIcon2(passwordVisible: MutableState<Boolean>) {
    // The hide icon shows while the password is visible, otherwise the show icon; reading value
    // makes Compose redraw when the flag changes.
    val img =
        if (passwordVisible.value) R.drawable.ic_password_hide else R.drawable.ic_password_show
    Image(painter = painterResource(id = img), contentDescription = "")
}
