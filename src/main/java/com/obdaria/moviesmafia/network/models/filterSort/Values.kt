/*
 * Holds a label, a string value, a term_id and a count; only isSelected has a default, false.
 */
package com.obdaria.moviesmafia.network.models.filterSort

data class Values(
    var label: String,
    var values: String,
    var term_id: Int,
    var count: Int,
    var isSelected: Boolean = false
)
