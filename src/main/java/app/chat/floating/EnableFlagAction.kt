package app.chat.floating

import androidx.compose.runtime.MutableState
import app.image.PainterResource

/**
 * Marks the image as ready as soon as loading starts, so the real background brush shows before
 * the image completes.
 */
class EnableFlagAction(val enabledState: MutableState<Boolean>) : (PainterResource.State.Loading) -> Unit{
    override fun invoke(it: PainterResource.State.Loading) {
        enabledState.value = true
    }
}
