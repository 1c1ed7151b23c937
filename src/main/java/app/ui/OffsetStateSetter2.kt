package app.ui

import a5.toSize
import dg.Function1
import i1.Size
import qf.Unit
import r0.MutableState
import w1.LayoutCoordinates

    // onGloballyPositioned → store the measured size
class OffsetStateSetter2(
        private val state: MutableState<Size>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Overwritten on every layout pass, so the state always holds the latest measured size.
        state.value = coordinates.size.toSize()
    }
}
