/*
 * Coil onLoading callback that sets the shared flag to true as soon as loading starts.
 */
package app.chat.floating

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

class EnableFlagAction(val enabledState: MutableState<Boolean>) : (AsyncImagePainter.State.Loading) -> Unit{
    override fun invoke(it: AsyncImagePainter.State.Loading) {
        enabledState.value = true
    }
}
