/*
 * Groups the embedded authors with terms read from the "wp:term" key as nullable nested lists.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

data class Embedded(
    val author: List<Author>,
    @SerializedName("wp:term")
    val wp_term: List<List<WpTerm>>? = null
)
