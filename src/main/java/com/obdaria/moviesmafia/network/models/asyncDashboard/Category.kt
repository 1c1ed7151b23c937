/*
 * Holds an id, a name and a slug; data-class equality compares all three.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Category(
    val id: Int,
    val name: String,
    val slug: String
)
