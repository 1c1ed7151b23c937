/*
 * Coil onSuccess callback that sets the shared flag to true once the image loads.
 */
package app.chat.floating

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class  SetFlagOnAction(val enabledState: MutableState<Boolean>): (AsyncImagePainter.State.Success)->Unit{
    override fun invoke(it: AsyncImagePainter.State.Success) {
        enabledState.value = true
    }
}
