/*
 * Wraps one non-null href string; Links keeps these in its self list.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Self(
    val href: String
)
