/*
 * Adapts TextWatcher to a single callback: only afterTextChanged acts, passing the finished text
 * as a String to the listener, and null Editables are skipped.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher

class TextWatcherAdapter(private val callback: CheckoutFieldInputListener) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        s?.let { callback.invoke(it.toString()) }
    }
}
