/*
 * Callback that copies the query text into the title state, sets expanded to false and clears the
 * error text.
 */
package app.ui

import androidx.compose.runtime.MutableState

internal class SearchStateReset(
  private val titleState: MutableState<String>,
  private val queryText: String,
  private val expandedState: MutableState<Boolean>,
  private val errorText: MutableState<String>
) : Function0<Unit> {
  public override fun invoke() {
    titleState.`value` = queryText
    expandedState.`value` = false
    errorText.`value` = ""
  }
}
