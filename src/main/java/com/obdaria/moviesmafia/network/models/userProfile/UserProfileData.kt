/*
 * Models a user profile read from JSON with Gson. Snake_case field names map to keys of the same
 * name, while the rewards balance needs @SerializedName because its key contains hyphens. The data
 * class supplies equals, hashCode and copy over every constructor field, but toString is written
 * by hand below.
 */
package com.obdaria.moviesmafia.network.models.userProfile

import com.google.gson.annotations.SerializedName
import com.obdaria.moviesmafia.network.models.asyncDashboard.MetaData
import com.obdaria.moviesmafia.network.models.countries.Links

/**
 * The name fields and the wishlist are nullable, so readers must handle null even though they
 * default to an empty string or an empty list.
 */
data class UserProfileData(
    val _links: Links,
    @SerializedName("ams-rewards-points-balance")
    val ams_rewards_points_balance: Int,
    val avatar_url: String,
    val billing: Billing,
    val date_created: String,
    val date_created_gmt: String,
    val date_modified: String,
    val date_modified_gmt: String,
    val email: String,
    val first_name: String? = "",
    val id: Int,
    val is_paying_customer: Boolean,
    val last_name: String? = "",
    val meta_data: List<MetaData>,
    val role: String,
    val shipping: Shipping,
    val username: String,
    val name: String? = "",
    val ams_wishlist : ArrayList<String> ?= ArrayList()
) {
    // The wishlist is labelled "ams-wishlist" in the string form
    override fun toString(): String {
        // Concatenation prints a null value as the text null and embeds each field's own toString,
        // such as billing and shipping.
        return "UserProfileData(_links=" + _links + ", ams_rewards_points_balance=" + ams_rewards_points_balance +
                ", avatar_url=" + avatar_url + ", billing=" + billing + ", date_created=" + date_created +
                ", date_created_gmt=" + date_created_gmt + ", date_modified=" + date_modified + ", date_modified_gmt=" +
                date_modified_gmt + ", email=" + email + ", first_name=" + first_name + ", id=" + id +
                ", is_paying_customer=" + is_paying_customer + ", last_name=" + last_name + ", meta_data=" + meta_data +
                ", role=" + role + ", shipping=" + shipping + ", username=" + username + ", name=" + name +
                ", ams-wishlist=" + ams_wishlist + ")"
    }
}
