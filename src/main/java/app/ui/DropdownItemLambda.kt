/*
 * Row-scoped composable content for a dropdown item that shows only its fixed label as text.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DropdownItemLambda(private val label: String) :
	@Composable (RowScope) -> Unit {
	@Composable
	override fun invoke(
		scope: RowScope
	) {
			Text(label)
	}
}
