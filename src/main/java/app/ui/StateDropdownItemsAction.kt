package app.ui

import b0.r_2
import l0.o_2
import r0.h1_2
import r0.j_2
import z0.b_2

class StateDropdownItemsAction(
    private val items: ArrayList<String>,
    private val stateText: h1_2<String>,
    private val expanded: h1_2<Boolean>,
    private val searchText: h1_2<String>
) : (r_2, j_2, Int) -> Unit {

    override fun invoke(scope: r_2, composer: j_2, changed: Int) {
        // Uses mask 0x51 because this lambda takes three parameters; the body is skipped only when
        // nothing changed and skipping is allowed.
        if ((changed and 0x51) != 16 || !composer.i()) {
            // Emits one dropdown entry per item, in list order; an empty list emits no entries.
            items.forEach { item ->
                val keys = arrayOf<Any?>(stateText, item, expanded, searchText)
                // reuse the remembered click handler unless one of its inputs changed
                composer.x(-568225417)
                // Every key is checked without short-circuiting, so the composer records each one
                // on every pass.
                var anyChanged = false
                for (key in keys) {
                    anyChanged = anyChanged or composer.J(key)
                }
                var onClick = composer.y()
                // A new handler is built when any key changed or nothing was remembered yet, so a
                // click always sees the current item and states.
                if (anyChanged || onClick === j_2.a_2.a) {
                    onClick = SearchStateReset(stateText, item, expanded, searchText)
                    composer.r(onClick)
                }
                // Closes the group opened above; the open and close calls must stay paired.
                composer.I()
                o_2.b(
                    onClick as () -> Unit,
                    null, false, null, null,
                    b_2.b(composer, 1638030520, DropdownItemLambda(item)),
                    composer, 196608, 30)
            }
        } else {
            composer.F()
        }
    }
}
