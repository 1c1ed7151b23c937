/*
 * Holds one read-only string, init_updated_at, set at construction.
 */
package com.obdaria.moviesmafia.network.models.initData

data class InitData(
    val init_updated_at: String
)
