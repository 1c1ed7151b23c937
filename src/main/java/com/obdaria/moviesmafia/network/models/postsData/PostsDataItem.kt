/*
 * Describes one post as an immutable data class whose fields hold its dates, status, categories,
 * tags and nested title, content, excerpt, guid, image and link objects.
 */
package com.obdaria.moviesmafia.network.models.postsData

import com.obdaria.moviesmafia.network.models.postDetailResponse.Embedded
import com.obdaria.moviesmafia.network.models.customApi.pages.Links

/**
 * Only five fields have defaults; the two string ones default to empty yet still accept null, and
 * fields typed Any need casting before use.
 */
data class PostsDataItem(
    val _links: Links,
    val acf: Any,
    val ams_acf: Any,
    val author: Any,
    val blog_images: BlogImages,
    val categories: List<Int>,
    val comment_status: String,
    val content: Content? = null,
    val date: String,
    val date_gmt: String,
    val excerpt: Excerpt? = null,
    val featured_image_src: String? = "",
    val source_url: String? = "",
    val featured_media: Int,
    val format: String,
    val guid: Guid,
    val id: Int,
    val link: String,
    val meta: Any,
    val modified: String,
    val modified_gmt: String,
    val ping_status: String,
    val slug: String,
    val status: String,
    val sticky: Boolean,
    val tags: List<Any>,
    val template: String,
    val title: Title,
    val type: String,
    val _embedded: Embedded? = null
)
