/*
 * Orders dashboard items ascending by their position converted to Int.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem

class PositionComparator : Comparator<DashboardDataItem> {
    override fun compare(o1: DashboardDataItem, o2: DashboardDataItem) =
        compareValues(o1.position.toInt(), o2.position.toInt())
}
