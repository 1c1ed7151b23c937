/*
 * Descriptive metadata for one image: every field is a non-null String except keywords, which is a
 * list of elements typed Any.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

data class ImageMeta(
    val aperture: String,
    val camera: String,
    val caption: String,
    val copyright: String,
    val created_timestamp: String,
    val credit: String,
    val focal_length: String,
    val iso: String,
    val keywords: List<Any>,
    val orientation: String,
    val shutter_speed: String,
    val title: String
)
