package app.ui

import a5.a_2
import i1.f_2
import r0.h1_2
import w1.o_2

/**
 * Stores the position derived from the given coordinates as an f_2 in the shared offset state.
 */
class UpdateCoordinatesAction(private val offset: h1_2<f_2>) :
    (o_2) -> Unit {
    override fun invoke(coords: o_2) {
        val currentPosition = a_2.j(coords.a())
        offset.value = f_2(currentPosition)
    }
}
