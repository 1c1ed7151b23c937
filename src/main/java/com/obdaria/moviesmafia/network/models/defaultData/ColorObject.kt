/*
 * Wraps one colour setting in two forms. When not given, app_data is an empty App_data and
 * portal_data is an empty string.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** A colour setting: app_data for the app, portal_data for the builder. */
data class ColorObject(
    val app_data: App_data? = App_data(),
    val portal_data: String? = ""
) : Serializable

/**
 * Each alias names one login-screen or discount colour setting, but all of them are ColorObject,
 * so values pass between them freely.
 */
typealias Login_screen_app_logo_text_color_object = ColorObject
typealias Login_screen_bg_color_object = ColorObject
typealias Login_screen_button_color_object = ColorObject
typealias Login_screen_button_text_color_object = ColorObject
typealias Login_signup_screen_text_color_object = ColorObject
typealias Login_screen_primary_color_object = ColorObject
typealias Login_screen_secondary_color_object = ColorObject
typealias discount_bg_color_object = ColorObject
