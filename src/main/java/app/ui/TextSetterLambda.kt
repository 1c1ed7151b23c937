/*
 * Puts a string into the edit text, then passes the same string to onText.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

class TextSetterLambda(val editText: TextInputEditText, val onText: (String) -> Unit) : (String) -> Unit {

    override fun invoke(text: String) {
        editText.setText(text)
        onText(text)
    }
}
