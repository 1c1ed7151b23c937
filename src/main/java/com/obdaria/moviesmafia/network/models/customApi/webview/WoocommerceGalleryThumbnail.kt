/*
 * Describes one image file by its name, byte size, pixel dimensions, MIME type and source URL.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

public data class WoocommerceGalleryThumbnail (
    val file: String,
    val filesize: Int,
    val height: Int,
    val mime_type: String,
    val source_url: String,
    val width: Int
)
