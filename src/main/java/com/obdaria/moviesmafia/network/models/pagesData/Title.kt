package com.obdaria.moviesmafia.network.models.pagesData

/**
 * Represents the title of a resource.
 *
 * @property rendered The rendered title as a string.
 */
data class Title(
    val rendered: String
)
