/*
 * Wraps the rendered title text in one immutable string field.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Title(
    val rendered: String
){

}
