package app.cart.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obdaria.moviesmafia.R

/**
 * Shows the timeout image when timeOut is true, otherwise the no-internet image, centred at a
 * fixed size.
 */
class NoInternetImageContent(
    val timeOut: Boolean
) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            Image(
                painter = painterResource(
                    id = if (timeOut) R.drawable.img_timeout else R.drawable.img_no_internet
                ),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center).width(218.dp).height(119.8.dp)
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        // Flags equal to 2 in the low bits mean no input changed, so an idle composer can skip the
        // whole group.
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A composable lambda is compiled to a function of the composer and the change flags.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, changed)
        }
    }
}
