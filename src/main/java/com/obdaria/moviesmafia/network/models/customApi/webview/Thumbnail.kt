/*
 * Dimensions, byte size, MIME type and source URL of one thumbnail variant.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

data class Thumbnail(
    val file: String,
    val filesize: Int,
    val height: Int,
    val mime_type: String,
    val source_url: String,
    val width: Int
)
