package com.obdaria.moviesmafia.network.models.login

/** Result of a user lookup; an empty or missing user_login means no such user. */
data class VerifyUserData(
    val user_login: String? = null
)
