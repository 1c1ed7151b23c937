/*
 * Wraps one rendered string in a data class with value-based equality.
 */
package com.obdaria.moviesmafia.network.models.customApi.webview

public data class Title (
    val rendered: String
)
