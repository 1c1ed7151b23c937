/*
 * Puts a String value into the edit text, then passes the same value to the callback; non-String
 * input fails the cast.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

class TextFieldUpdater(private val editText: TextInputEditText, private val callback: (String) -> Unit) :
    (Any?) -> Any? {
    override fun invoke(updatedValue: Any?): Any? {
        val value = updatedValue as String
        editText.setText(value)
        callback(value)
        return Unit
    }
}
