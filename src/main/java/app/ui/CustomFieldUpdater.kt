/*
 * Writes the given value into a checkout field's userInput; any non-String value fails the cast.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CustomFieldUpdater(private val field: CustomCheckoutField) : (Any?) -> Any? {
    override fun invoke(data: Any?): Any? {
        field.userInput = data as String
        return Unit
    }
}
