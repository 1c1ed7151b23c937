package com.obdaria.moviesmafia.network.models.postDetailResponse

import com.obdaria.moviesmafia.network.models.postsData.Title

/** One WordPress post with its embedded author and terms (when asked for with embed). */
data class PostDetailResponseItem(
    val id: Int = 0,
    val author: Int = 0,
    val date: String? = null,
    val link: String? = null,
    val sticky: Boolean = false,
    val title: Title = Title(""),
    val content: Content? = null,
    val featured_image_src: String? = null,
    val _embedded: Embedded? = null
)
