/*
 * Holds an id and name fixed at construction, while option stays reassignable afterwards.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class DefaultAttribute(
    val id: Int,
    val name: String,
    var option: String
)
