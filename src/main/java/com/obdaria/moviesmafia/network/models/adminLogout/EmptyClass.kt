/*
 * Response shape that holds only a numeric code and nothing else.
 */
package com.obdaria.moviesmafia.network.models.adminLogout

data class EmptyClass(
    val code: Int
)
