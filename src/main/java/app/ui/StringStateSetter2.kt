/*
 * Callback that writes each received string into the given Compose state.
 */
package app.ui

class StringStateSetter2(private val state: androidx.compose.runtime.MutableState<String>) : Function1<String, Unit> {
	override fun invoke(
		string: String
	) {
		state.value = string
	}
}
