/*
 * Immutable data class holding one href string, compared by value.
 */
package com.obdaria.moviesmafia.network.models.pagesData

data class WpAttachment(
    val href: String
)
