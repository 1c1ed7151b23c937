/*
 * Builds the user-verification endpoint URL, using the v2 base only when the global switch is on
 * and v2_status is 1.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import constants.Constants
import java.io.Serializable

data class ApiAmsWcVerifyUser (
    val v1_route : String? = null,
    val v1_status : Int? = 0,
    val v2_route : String? = "",
    val v2_status : Int? = 0

): Serializable
{
    val apiUrl: String get() {
        // A null v2_status is treated as not equal to 1, so the v1 route applies
        val useV2 = Constants.useV2Routes && v2_status == 1

        return if (useV2) {
            // v2_route is nullable here, so null counts as empty and falls back to v1_route or
            // "verify-user" on the v2 base.
            if (v2_route?.isNotEmpty() == true) {
                "${Constants.baseUrlV2}/${v2_route}"
            } else {
                "${Constants.baseUrlV2}/${v1_route ?: "verify-user"}"
            }
        } else {
            "${Constants.baseUrlV1}/${v1_route ?: "verify-user"}"
        }
    }
}
