package com.obdaria.moviesmafia.network.models.customApi.webview

/** The full-size rendition has the same fields as the thumbnail one. */
typealias Full = Thumbnail
