/*
 * Groups the link lists for one item; About, Author and Collection come from the
 * pageDetailResponse package, while Reply and Self come from this package.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

import com.obdaria.moviesmafia.network.models.pageDetailResponse.About
import com.obdaria.moviesmafia.network.models.pageDetailResponse.Author
import com.obdaria.moviesmafia.network.models.pageDetailResponse.Collection

data class Links(
    val about: List<About>,
    val author: List<Author>,
    val collection: List<Collection>,
    val replies: List<Reply>,
    val self: List<Self>
)
