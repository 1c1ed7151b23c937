/*
 * Immutable key, label and value strings, all three required when constructing it.
 */
package com.obdaria.moviesmafia.network.models.pageDetailResponse

data class AmsAcf(
    val key: String,
    val label: String,
    val value: String
)
