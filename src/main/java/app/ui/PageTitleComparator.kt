/*
 * Casts both operands to PagesDataItem, so any other type throws ClassCastException. compareValues
 * orders null titles before non-null ones.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.pagesData.PagesDataItem
import java.util.Comparator

/**
 * Orders pages by their rendered title.
 */
class PageTitleComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PagesDataItem).title?.rendered, (o2 as PagesDataItem).title?.rendered)
    }
}
