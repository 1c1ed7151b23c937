/*
 * Holds one author's profile and link fields; only avatar_urls is nullable, and id is typed Any,
 * so it accepts a value of any type.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

import com.obdaria.moviesmafia.network.models.customApi.pages.Links

data class Author(
    val embeddable: Boolean,
    val href: String,
    val _links: Links,
    val avatar_urls: AvatarUrls? = null,
    val description: String,
    val first_name: String,
    val id: Any,
    val last_name: String,
    val link: String,
    val name: String,
    val slug: String,
    val url: String
)
