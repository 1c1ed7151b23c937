/*
 * Holds two strings, one for the large image size and one for the medium.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class BlogImages(
    val large: String,
    val medium: String
)
