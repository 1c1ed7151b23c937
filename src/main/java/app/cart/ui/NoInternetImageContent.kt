/*
 * Shows one centred placeholder image that fills the available space: the timeout picture when
 * timeOut is true, otherwise the no-internet picture.
 */
package app.cart.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obdaria.moviesmafia.R

@Composable
fun NoInternetImageContent(timeOut: Boolean, modifier: Modifier = Modifier) {
    // The outer Box always fills the maximum size and ignores the caller's modifier.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(
                id = if (timeOut) R.drawable.img_timeout else R.drawable.img_no_internet
            ),
            contentDescription = "",
            modifier = modifier.align(Alignment.Center).width(218.dp).height(119.8.dp)
        )
    }
}
