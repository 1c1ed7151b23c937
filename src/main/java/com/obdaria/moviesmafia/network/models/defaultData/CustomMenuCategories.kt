/*
 * Has the same shape as the blogs menu model: enable defaults to false, and include, a list of any
 * type, defaults to null.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class CustomMenuCategories(
    val enable: Boolean? = false,
    val include: List<Any>? = null
)
