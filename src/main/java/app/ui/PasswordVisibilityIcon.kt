/*
 * Draws the hide icon while the state is true and the show icon otherwise, with an empty content
 * description.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.obdaria.moviesmafia.R

@Composable
fun PasswordVisibilityIcon(visibleState: MutableState<Boolean>) {
    Image(
        painterResource(if (visibleState.value) R.drawable.ic_password_hide else R.drawable.ic_password_show),
        ""
    )
}
