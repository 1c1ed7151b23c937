/*
 * Holds a link address and an integer id as an immutable value.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class PredecessorVersion(
    val href: String,
    val id: Int
){

}
