/*
 * Works like EditTextBinder but for a Material TextInputEditText: it sets the text first, then
 * passes it to onTextChanged.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

class TextInputBinder2(
    val editText: TextInputEditText,
    val onTextChanged: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        editText.setText(text)
        onTextChanged(text)
    }
}
