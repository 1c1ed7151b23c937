/*
 * Draws a round image button: a square, circle-clipped Box whose background is transparent until
 * the shared flag turns true, then uses the brush held in imageSource. Coil loads the icon using
 * itemInfo.title as the model, shows the default chat drawable on error and tints it with colors.
 * EnableFlagAction (on loading) and SetFlagOnAction (on success) both write the same remembered
 * state, so the background switches once loading starts, and a recomposition follows.
 */
package app.chat.floating

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.obdaria.moviesmafia.R
import kotlin.jvm.internal.Ref

class ImageButtonContent(
    val imageSource: Ref.ObjectRef<Brush?>,
    val itemInfo: ItemState,
    val colors: Ref.ObjectRef<ColorFilter?>,
) {
    /**
     * Shown in place of the icon when the request fails.
     */
    val drawableRes: Int = R.drawable.ic_default_chat

    @Composable
    operator fun invoke() {
        // set once the image has loaded, switches the background to the real brush
        val enabledState = remember { mutableStateOf(false) }
        // aspectRatio(1f) keeps the box square, so CircleShape yields a true circle.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .background(
                    if (enabledState.value) imageSource.element!! else Brush.verticalGradient(
                        listOf(Color(255, 255, 255, 0), Color(255, 255, 255, 0))
                    ), CircleShape
                )
                .clip(CircleShape)
        ) {
            // title must be non-null here; remember(enabledState) keeps the same callback objects
            // across recompositions.
            Image(rememberAsyncImagePainter(
                itemInfo.title!!,
                null,
                error = painterResource(id = drawableRes),
                onLoading = remember(enabledState) { EnableFlagAction(enabledState) },
                onSuccess = remember(enabledState) { SetFlagOnAction(enabledState) },
            ), "",
                modifier = Modifier
                    .size(30.dp)
                    .padding(5.dp)
                    .align(Alignment.Center),
                colorFilter = colors.element,
            )
        }
    }
}
