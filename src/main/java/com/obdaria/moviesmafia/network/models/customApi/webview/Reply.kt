/*
 * One reply link: its href and an embeddable flag.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

data class Reply(
    val embeddable: Boolean,
    val href: String
)
