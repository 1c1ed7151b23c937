/*
 * Describes one app record: its name, image, store URL and version, its owning user id, its client
 * id and secret, and integer flags such as is_verified.
 */
package com.obdaria.moviesmafia.network.response

data class Data(
    val app_name: String,
    val client_id: String,
    val client_secret: String,
    val id: Int,
    val image: String,
    val is_verified: Int,
    val store_url: String,
    val user_id: Int,
    val version: String,
    val website_technology: Int,
    val website_type: Int
)
