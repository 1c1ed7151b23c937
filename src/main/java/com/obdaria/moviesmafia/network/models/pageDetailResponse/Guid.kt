/*
 * Immutable holder for a single rendered string, with data-class equality and copy.
 */
package com.obdaria.moviesmafia.network.models.pageDetailResponse

data class Guid(
    val rendered: String
)
