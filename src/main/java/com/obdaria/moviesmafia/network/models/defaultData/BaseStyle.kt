/*
 * Theme-wide button and header styling, read from Theme.base_style.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/**
 * header_secondary_color_object reuses the button colour object type.
 */
data class BaseStyle(
    val button_color: String? = null,
    val button_color_object: ButtonColorObject? = null,
    val button_text_color_object: ButtonTextColorObject? = null,
    val header_app_name: String? = null,
    val header_secondary_color_object: ButtonColorObject? = null
) : Serializable
