/*
 * Wraps a single link address string as an immutable value object.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Self(
    val href: String
){

}
