package app.ui

import b0.r_2
import l0.o_2
import r0.h1_2
import r0.j_2
import z0.b_2

class StateDropdownItemsCallback(
    private val items: h1_2<ArrayList<String>>,
    private val stateText: h1_2<String>,
    private val expanded: h1_2<Boolean>
) : (r_2, j_2, Int) -> Unit {

    override fun invoke(scope: r_2, composer: j_2, changed: Int) {
        // Uses mask 0x51 for this three-parameter lambda; the body is skipped only when nothing
        // changed and skipping is allowed.
        if ((changed and 0x51) != 16 || !composer.i()) {
            // Reads the list from state, so the entries follow its current contents; an empty list
            // emits no entries.
            items.value.forEach { currentItem ->
                // reuse the remembered click handler unless one of its inputs changed
                composer.x(1618982084)
                // Uses non-short-circuit or, so all three keys are always checked and recorded.
                val anyChanged = composer.J(stateText) or composer.J(currentItem) or composer.J(expanded)
                var onClick = composer.y()
                // A new handler is built when any key changed or nothing was remembered yet, so a
                // click always sees the current item.
                if (anyChanged || onClick === j_2.a_2.a) {
                    onClick = ClearInputAction(stateText, currentItem, expanded)
                    composer.r(onClick)
                }
                // Closes the group opened above; the open and close calls must stay paired.
                composer.I()
                o_2.b(
                    onClick as () -> Unit,
                    null, false, null, null,
                    b_2.b(composer, -964520287, DropdownMenuItemContent(currentItem)),
                    composer, 196608, 30
                )
            }
        } else {
            composer.F()
        }
    }
}
