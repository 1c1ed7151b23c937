/*
 * Pairs an option name with a flag that, unlike the name, can change after construction.
 */
package com.obdaria.moviesmafia.network.models.checkoutFields

data class MultipleOptionData(
    val name: String,
    var isSelected: Boolean
)
