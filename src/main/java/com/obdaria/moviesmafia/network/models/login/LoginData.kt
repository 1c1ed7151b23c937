package com.obdaria.moviesmafia.network.models.login

/** Token response of a login; requests send "<token_type> <access_token>" as Authorization. */
data class LoginData(
    val access_token: String? = null,
    val token_type: String? = null
)
