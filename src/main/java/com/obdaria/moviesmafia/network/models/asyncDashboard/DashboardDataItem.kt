/*
 * Describes one dashboard entry with its Style; its value list defaults to null when not supplied.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class DashboardDataItem(
    val enable: Int,
    val item_type: String,
    val label: String,
    val position: String,
    val style: Style,
    val value: List<Value>? = null
)
