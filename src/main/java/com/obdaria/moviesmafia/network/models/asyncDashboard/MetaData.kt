/*
 * Pairs an Int id and String key with a value typed Any, so value accepts any non-null object.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class MetaData(
    val id: Int,
    val key: String,
    val value: Any
)
