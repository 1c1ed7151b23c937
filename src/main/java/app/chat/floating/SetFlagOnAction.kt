package app.chat.floating

import androidx.compose.runtime.MutableState
import app.image.PainterResource

/**
 * Marks the image as ready once loading succeeds, so the real background brush replaces the
 * transparent one.
 */
class  SetFlagOnAction(val enabledState: MutableState<Boolean>): (PainterResource.State.Success)->Unit{
    override fun invoke(it: PainterResource.State.Success) {
        enabledState.value = true
    }
}
