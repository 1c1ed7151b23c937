/*
 * Mutable record of an email, username, token and id, each defaulting to an empty string.
 */
package com.obdaria.moviesmafia.network.models.facebook

data class FacebookLogin(
    var email: String = "",
    var username: String = "",
    var token: String = "",
    var id: String = "",
)
