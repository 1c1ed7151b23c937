package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

/**
 * Stores the position derived from the given coordinates as a Size in the shared offset state.
 */
class UpdateCoordinatesCallback(private val offset: MutableState<Size>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        val currentPosition = coords.size.toSize()
        offset.value = currentPosition
    }
}
