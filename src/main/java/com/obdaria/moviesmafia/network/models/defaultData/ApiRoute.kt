package com.obdaria.moviesmafia.network.models.defaultData

import constants.Constants
import java.io.Serializable

/** One endpoint: v2 base and route when Constants.useV2Routes and v2_status == 1, else v1. */
open class ApiRoute(
    val v1_route: String? = null,
    val v1_status: Int? = 0,
    val v2_route: String? = null,
    val v2_status: Int? = 0
) : Serializable {
    /**
     * Example: v2_status 1 with an empty v2_route uses v1_route under baseUrlV2. A null v2_status
     * takes the v1 branch.
     */
    val apiUrl: String
        get() = if (Constants.useV2Routes && v2_status == 1) {
            "${Constants.baseUrlV2}/${if (v2_route.isNullOrEmpty()) v1_route.orEmpty() else v2_route}"
        } else {
            "${Constants.baseUrlV1}/${v1_route.orEmpty()}"
        }
}
