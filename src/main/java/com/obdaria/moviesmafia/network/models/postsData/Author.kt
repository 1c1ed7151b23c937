/*
 * Pairs an href with an embeddable flag; equality compares both fields.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Author(
    val embeddable: Boolean,

    val href: String
)
