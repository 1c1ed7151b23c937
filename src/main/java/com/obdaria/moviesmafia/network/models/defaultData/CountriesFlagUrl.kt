/*
 * Wraps one nullable flag URL, which defaults to an empty string.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class CountriesFlagUrl(
    val flag_url: String? = ""
)
