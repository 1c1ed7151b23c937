package app.ui

import r0.h1_2

/**
 * Writes the received text straight into the shared string state, with no trimming or validation.
 */
class SetStringValueCallbackE(private val state: h1_2<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
