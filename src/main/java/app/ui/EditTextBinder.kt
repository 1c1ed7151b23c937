/*
 * Shows the string in the EditText first, then passes it to onTextChanged.
 */
package app.ui

import android.widget.EditText

class EditTextBinder(
    val editText: EditText,
    val onTextChanged: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(string: String) {
        editText.setText(string)
        onTextChanged(string)
    }
}
