package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** One ad (type banner, interstitial, custom or app_open) and the screens it shows on. */
data class AppMonetizationDataItem(
    val type: String? = null,
    val ad_status: String? = null,
    val android_ad_unit_id: String? = null,
    val android_ad_custom_script: String? = null,
    val custom_ad_width: String = "",
    val custom_ad_height: String = "",
    val location: List<Location> = emptyList(),
    private val ad_position: String? = null
) : Serializable {
    /**
     * Never returns null: a missing ad_position becomes an empty string, so callers can compare it
     * without a null check.
     */
    fun getAd_position(): String = ad_position.orEmpty()
}
