/*
 * Returns a composable icon that reads passwordVisible when composed, so changing that state
 * recomposes it and swaps between the hide and show drawables.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.obdaria.moviesmafia.R

fun passwordVisibilityIcon(passwordVisible: MutableState<Boolean>): @Composable () -> Unit = {
    Image(
        painter = painterResource(if (passwordVisible.value) R.drawable.ic_password_hide else R.drawable.ic_password_show),
        contentDescription = ""
    )
}
