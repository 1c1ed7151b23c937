/*
 * Writes a string into the edit text, then passes the same string to the onChanged callback, in
 * that order.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

class TextInputBinder(
    private val editText: TextInputEditText,
    private val onChanged: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(text: String) {
        editText.setText(text)
        onChanged(text)
    }
}
