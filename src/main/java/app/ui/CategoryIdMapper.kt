/*
 * Maps a category to the string form of its id.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.asyncDashboard.Category

object CategoryIdMapper : (Category) -> String {
    override fun invoke(category: Category): String {
        return category.id.toString()
    }
}
