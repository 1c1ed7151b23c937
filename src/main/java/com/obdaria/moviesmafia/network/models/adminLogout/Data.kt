/*
 * Nested payload of the admin logout response: a list of check strings.
 */
package com.obdaria.moviesmafia.network.models.adminLogout

data class Data(
    val check: List<String>
)
