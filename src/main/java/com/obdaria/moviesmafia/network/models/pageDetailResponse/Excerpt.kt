/*
 * Rendered string plus a protected flag, whose name needs backticks because protected is a Kotlin
 * keyword.
 */
package com.obdaria.moviesmafia.network.models.pageDetailResponse

data class Excerpt(
    val `protected`: Boolean,
    val rendered: String
)
