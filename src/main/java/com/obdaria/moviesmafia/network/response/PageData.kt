/*
 * Carries a paging limit, page and role; page is typed Any, so readers must check its runtime
 * type.
 */
package com.obdaria.moviesmafia.network.response

data class PageData(
    val limit: Int,
    val page: Any,
    val role: Int
)
