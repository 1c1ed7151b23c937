/*
 * Admin logout response: numeric code, nested Data, status text and token list.
 */
package com.obdaria.moviesmafia.network.models.adminLogout

data class AdminLogoutData(
    val code: Int,
    val `data`: Data,
    val status: String,
    val token: List<Any>
)
