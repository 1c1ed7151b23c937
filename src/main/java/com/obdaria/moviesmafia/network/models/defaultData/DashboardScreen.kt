package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Home header switches; the search ones are read as functions. */
data class DashboardScreen(
    val is_enable_header: Int? = null,
    private val is_enable_posts_search: Int? = 0,
    private val is_enable_products_search: Int? = 0
) : Serializable {
    /**
     * Return the stored Int? unchanged; null is passed through, not turned into 0.
     */
    fun is_enable_posts_search() = is_enable_posts_search
    fun is_enable_products_search() = is_enable_products_search
}
