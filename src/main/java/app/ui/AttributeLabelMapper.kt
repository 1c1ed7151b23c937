/*
 * Builds a label from an attribute as its name, then ": ", then its default selected value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

object AttributeLabelMapper : (Attribute) -> String {
    override fun invoke(item: Attribute): String {
        return item.name.toString() + ": " + item.defaultSelectedValue
    }
}
