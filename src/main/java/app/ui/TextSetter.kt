/*
 * Writes the value into the EditText, then passes the same value to onTextChanged.
 */
package app.ui

import android.widget.EditText

class TextSetter(private val editText: EditText, private val onTextChanged: (String) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) {
        editText.setText(value)
        onTextChanged(value)
    }
}
