/*
 * Holds only an integer status and is nested in ErrorBody as its data field.
 */
package com.obdaria.moviesmafia.network.response

data class Errors(
    val status: Int
)
