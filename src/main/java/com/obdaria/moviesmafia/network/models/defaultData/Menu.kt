/*
 * Describes the side menu in two parts. Menu picks the entries of up to two lists, primary and
 * secondary. Each list comes either as full CustomProMenus items or as integer id lists
 * (default_menus, default_secondary_menu), with the status and type fields stored beside them.
 * MenuSettings then sets how both lists look.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Side menu: custom-pro item lists or WordPress menu ids (default_menus), plus its style. */
data class Menu(
    val enable_menu: Int? = null,
    val menu_type: String? = null,
    val custom_pro_menus: List<CustomProMenus>? = null,
    val primary_menu_status: Int? = null,
    val primary_menu: List<CustomProMenus>? = null,
    val default_menus: List<Int>? = null,
    val secondary_menu_status: Int? = null,
    val secondary_menu_type: String? = null,
    val secondary_menu: List<CustomProMenus>? = null,
    val default_secondary_menu: List<Int>? = null,
    val settings: MenuSettings? = null
) : Serializable

/**
 * The primary and secondary lists each get their own text, icon and grid colours, icon shape, grid
 * switch, text and icon switches, and column count. menu_logo is the only non-null field and
 * defaults to an empty string.
 */
data class MenuSettings(
    val menu_text: String? = null,
    val menu_bar_type: String? = null,
    val menu_logo: String = "",
    val menu_bg_colour_object: ColorObject? = null,
    val menu_border_colour_object: ColorObject? = null,
    val menu_text_colour_object: ColorObject? = null,
    val primary_menu_text_color_object: ColorObject? = null,
    val primary_menu_icon_color_object: ColorObject? = null,
    val primary_menu_grid_border_colour_object: ColorObject? = null,
    val primary_menu_grid_bg_colour_object: ColorObject? = null,
    val primary_menu_icon_shape: String? = null,
    val primary_menu_show_grid_layout: Int? = null,
    val primary_menu_show_text: Int? = null,
    val primary_menu_show_icons: Int? = null,
    val primary_menu_grid_column: Int? = null,
    val secondary_menu_text_color_object: ColorObject? = null,
    val secondary_menu_icon_color_object: ColorObject? = null,
    val secondary_menu_grid_border_color_object: ColorObject? = null,
    val secondary_menu_grid_bg_color_object: ColorObject? = null,
    val secondary_menu_icon_shape: String? = null,
    val secondary_menu_show_grid_layout: Int? = null,
    val secondary_menu_show_text: Int? = null,
    val secondary_menu_show_icons: Int? = null,
    val secondary_menu_grid_column: Int? = null
) : Serializable
