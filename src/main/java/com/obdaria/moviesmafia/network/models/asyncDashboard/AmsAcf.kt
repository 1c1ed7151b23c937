/*
 * Holds a key, a label and a value typed Any, so callers must cast the value before using it.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class AmsAcf(
    val key: String,
    val label: String,
    val value: Any
)
