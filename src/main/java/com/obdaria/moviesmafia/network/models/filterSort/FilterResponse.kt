/*
 * Pairs an id and a label with a mutable java.util.ArrayList of Values.
 */
package com.obdaria.moviesmafia.network.models.filterSort

import java.util.ArrayList

data class FilterResponse(
    var id: String,
    var label: String,
    var values: ArrayList<Values>
)
