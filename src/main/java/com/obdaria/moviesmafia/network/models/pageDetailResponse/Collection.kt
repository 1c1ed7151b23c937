/*
 * Immutable holder for a single href string, with data-class equality and copy.
 */
package com.obdaria.moviesmafia.network.models.pageDetailResponse

data class Collection(
    val href: String
)
