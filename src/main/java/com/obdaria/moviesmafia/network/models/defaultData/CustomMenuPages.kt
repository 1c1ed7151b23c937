/*
 * Matches the other menu models except that include holds strings; enable defaults to false and
 * include to null.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class CustomMenuPages(
    val enable: Boolean? = false,
    val include: List<String>? = null
)
