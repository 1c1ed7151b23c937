/*
 * Pairs a required rendered string with a protected flag, which needs backticks as a Kotlin
 * keyword.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Content(
    val `protected`: Boolean,

    val rendered: String
)
