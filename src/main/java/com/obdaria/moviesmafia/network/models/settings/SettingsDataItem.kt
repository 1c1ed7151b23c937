package com.obdaria.moviesmafia.network.models.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One WooCommerce setting; value is a String or, for country lists, an array of codes. */
data class SettingsDataItem(
    val id: String? = null,
    val value: Any? = null,
    val options: Options = Options()
) : Serializable {
    /** Labels of a select setting's choices; the catalog sort setting uses these keys. */
    data class Options(
        val menu_order: String? = null,
        val popularity: String? = null,
        val rating: String? = null,
        val date: String? = null,
        val price: String? = null,
        @SerializedName("price-desc") val price_desc: String? = null
    ) : Serializable
}
