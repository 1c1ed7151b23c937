package com.obdaria.moviesmafia.network.models.customApi.webview

/** A single custom-post item; only its link is opened, in the web view. */
data class CustomApiWebview(
    val link: String = ""
)
