/*
 * Groups a code, a name, link lists and a mutable list of State entries.
 */
package com.obdaria.moviesmafia.network.models.countries

import java.util.ArrayList

data class CountryDataItem(
    val _links: Links,
    val code: String,
    val name: String,
    val states: ArrayList<State>
)
