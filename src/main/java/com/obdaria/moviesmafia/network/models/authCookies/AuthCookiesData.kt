package com.obdaria.moviesmafia.network.models.authCookies

/** WordPress login cookie of the user: cookie_hash is the cookie's name suffix, the other its value. */
data class AuthCookiesData(
    val cookie_hash: String? = null,
    val wordpress_logged_in_: String? = null
)
