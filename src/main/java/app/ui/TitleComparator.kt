/*
 * Sorts page items by rendered title in natural string order, and a missing title sorts first, so
 * null compared with "About" gives a negative result.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.pagesData.PagesDataItem
import java.util.Comparator

class TitleComparator<T> : Comparator<PagesDataItem> {
    override fun compare(
        o1: PagesDataItem,
        o2: PagesDataItem
    ): Int {
        return compareValues(o1.title?.rendered, o2.title?.rendered)
    }
}
