/*
 * Wraps a single href string, used as the element type of Links.self.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

data class Self(
    val href: String
)
