/*
 * Holds three named size variants, each a required non-null property.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

data class Sizes(
    val full: Full,
    val thumbnail: Thumbnail,
    val woocommerce_gallery_thumbnail: WoocommerceGalleryThumbnail
)
