/*
 * Holds an enable flag that defaults to false and an untyped include list that defaults to null.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class CustomMenuBlogs(
    val enable: Boolean? = false,
    val include: List<Any>? = null
)
