/*
 * Pairs a String error code and a message with a nested Errors object that holds a numeric status.
 */
package com.obdaria.moviesmafia.network.response

data class ErrorBody(
    val code: String,
    val message: String,
    val data: Errors
)
