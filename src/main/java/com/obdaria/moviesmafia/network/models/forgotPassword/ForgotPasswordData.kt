/*
 * Carries a code and a message string with a data payload typed Any, whose shape isn't fixed here.
 */
package com.obdaria.moviesmafia.network.models.forgotPassword

data class ForgotPasswordData(
    val code: String,
    val data: Any,
    val message: String
)
