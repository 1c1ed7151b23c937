/*
 * Groups a numeric code and status string with a list of Data records, paging details and token
 * entries typed only as Any.
 */
package com.obdaria.moviesmafia.network.response

data class AllAppsResponse(
    val code: Int,
    val data: List<Data>,
    val page_data: PageData,
    val status: String,
    val token: List<Any>
)
