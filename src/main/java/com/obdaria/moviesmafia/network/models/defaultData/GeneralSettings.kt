package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Login and guest flags; 1 means on. */
data class GeneralSettings(
    val is_login_first_screen: Int? = 0,
    val guest_browsing_allowed_bool: Int? = null,
    val disable_login_signup_module: Int? = 0,
    val enable_login_with_email: Int? = 1,
    val social_login_fb_allowed_bool: Int? = 0,
    val social_login_google_allowed_bool: Int? = 0,
    val website_terms_conditions_page_url: String? = null
) : Serializable
