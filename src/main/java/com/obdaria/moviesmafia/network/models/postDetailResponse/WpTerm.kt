/*
 * Bundles a term's id, name, slug, taxonomy and link with an href, embeddable flag and Links type
 * from the customApi pages models.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

import com.obdaria.moviesmafia.network.models.customApi.pages.Links

data class WpTerm(
    val embeddable: Boolean,

    val href: String,

    val taxonomy: String,

    val _links: Links,

    val id: Int,

    val link: String,

    val name: String,

    val slug: String
)
