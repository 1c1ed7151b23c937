/*
 * Holds the settings that style a login and signup screen: background images and colors, logo
 * text, image, font and alignment, button and text colors, opacity, layout, social icon shape and
 * stacking, plus app and user ids. Most colors appear twice, as a hex string and as a matching
 * color object, and callers pick whichever form they read. Implementing Serializable lets whole
 * instances pass through Java serialization.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/**
 * Defaults apply only when an argument is omitted; an explicit null still gets stored, since every
 * field except the layout and social icon shape is nullable. The background image, the button
 * color object and both text color objects default to null, while the other color objects default
 * to fresh instances. Serializing throws NotSerializableException if a non-null nested object's
 * type is not itself Serializable.
 */
data class LoginsignupScreen(
    val login_screen_bg_image: String? = null,
    val login_screen_original_bg_image: String? = "",
    val login_screen_bg_color: String? = "",
    val login_screen_low_resolution_image: String? = "",
    val login_screen_primary_color: String? = "#FFFFFF",
    val login_screen_secondary_color: String? = "#94b4ff",
    val login_screen_button_color: String? = "#FFFFFF",
    val login_screen_button_text_color: String? = "#000000",

    val login_screen_app_logo_text: String? = "WAC",
    val login_screen_app_logo_text_color_object: Login_screen_app_logo_text_color_object? = Login_screen_app_logo_text_color_object(),
    val login_screen_app_logo_text_color: String? = "#FFFFFF",
    val login_screen_app_logo_text_font: String? = "Poppins-SemiBold",
    val login_screen_app_logo_text_font_size: String? = "20px",
    val login_screen_app_logo_image: String? = "",
    val login_screen_original_app_logo: String? = "",
    val login_screen_secondary_color_v2: String? = "#000000",
    val login_screen_primary_color_v2: String? = "#000000",
    val login_signup_screen_text: String? = "",
    val login_signup_screen_text_color: String? = "#000000",
    val login_signup_screen_text_font_family: String? = "",
    val login_signup_screen_text_font_size: String? = "",
    val social_icons_button_shape: String? = "",
    val login_screen_app_logo_alignment: String? = "",
    val app_id: Int? = 0,
    val user_id: Int? = 0,
    val opacity_percent: String? = "",
    val opacity_color: String? = "",
    val opacity_color_object: Opacity_color_object? = Opacity_color_object(),
    val login_screen_bg_color_object: Login_screen_bg_color_object? = Login_screen_bg_color_object(),
    val login_screen_button_color_object: Login_screen_button_color_object? = null,
    val login_screen_button_text_color_object: Login_screen_button_text_color_object? = Login_screen_button_text_color_object(),
    val login_signup_screen_text_color_object: Login_signup_screen_text_color_object? = Login_signup_screen_text_color_object(),
    val login_screen_primary_color_object: Login_screen_primary_color_object? = Login_screen_primary_color_object(),
    val login_screen_secondary_color_object: Login_screen_secondary_color_object? = Login_screen_secondary_color_object(),
    val login_screen_layout: String = "",
    val login_screen_social_icons_shape: String = "",
    val login_screen_secondary_text_color_object: ButtonColorObject? = null,
    val login_screen_primary_text_color_object: ButtonColorObject? = null,
    val login_screen_social_icons_stack_status: Int? = 0
) : Serializable
