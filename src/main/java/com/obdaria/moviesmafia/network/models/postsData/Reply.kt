/*
 * Holds a link address plus a flag marking whether it is embeddable.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Reply(
    val embeddable: Boolean,
    val href: String
){

}
