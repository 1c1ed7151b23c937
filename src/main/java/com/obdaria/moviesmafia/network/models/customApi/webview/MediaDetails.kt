/*
 * Describes one stored media file, nesting its image metadata and size variants.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

data class MediaDetails(
    val file: String,
    val filesize: Int,
    val height: Int,
    val image_meta: ImageMeta,
    val sizes: Sizes,
    val width: Int

)
