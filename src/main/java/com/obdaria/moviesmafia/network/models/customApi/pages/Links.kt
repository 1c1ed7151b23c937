/*
 * Groups an item's links by key, with each key holding a list of entries.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

import com.google.gson.annotations.SerializedName

data class Links(
    val about: List<About>,
    val collection: List<Collection>,
    val curies: List<Cury>,
    val self: List<Self>,
    val up: List<Up>,
    @SerializedName("wp:post_type") val wp_post_type: List<WpPostType>
)
