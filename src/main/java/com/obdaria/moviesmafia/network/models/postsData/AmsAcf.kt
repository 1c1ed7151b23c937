/*
 * Holds a key, label and value triple; all three are non-null strings.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class AmsAcf(
    val key: String,

    val label: String,

    val value: String
)
