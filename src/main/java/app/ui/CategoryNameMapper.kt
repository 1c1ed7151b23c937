/*
 * Maps a category to its name, and the returned name may be null.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.asyncDashboard.Category

object CategoryNameMapper : (Category) -> String? {
    override fun invoke(category: Category): String? {
        return category.name
    }
}
