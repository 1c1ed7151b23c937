/*
 * A single checkout switch that reads as 0 when absent.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

data class CheckoutSettings(
    val show_update_profile_toogle_on_checkout: Int? = 0
) : Serializable
