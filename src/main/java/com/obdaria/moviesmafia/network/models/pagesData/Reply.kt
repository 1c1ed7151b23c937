package com.obdaria.moviesmafia.network.models.pagesData

/**
 * Represents a reply in a response payload.
 *
 * @property embeddable Indicates whether the reply can be embedded.
 * @property href The URI reference to the reply resource.
 */
data class Reply(
    val embeddable: Boolean,
    val href: String
)
