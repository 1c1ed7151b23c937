/*
 * Layout callback that stores the element's measured size in the held state each time positioning
 * is reported.
 */
package app.ui

import androidx.compose.ui.unit.toSize
import kotlin.Function1
import androidx.compose.ui.geometry.Size
import kotlin.Unit
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

    // onGloballyPositioned → store the measured size
class OffsetStateSetter2(
        private val state: MutableState<Size>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // toSize turns whole-pixel dimensions into floats, for example 200 by 56 becomes 200f by
        // 56f.
        state.value = coordinates.size.toSize()
    }
}
