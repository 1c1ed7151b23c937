/*
 * Pairs a link address with an integer count as an immutable value.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class VersionHistory(
    val count: Int,
    val href: String
){

}
