/*
 * Holds the bottom-menu settings that AppSettings carries in app_bottom_menu: an on/off switch,
 * the list of tabs and one style object. The style has two groups of fields. One group sets how
 * the bar itself draws, meaning its text, icons and their normal and selected colours. The other
 * group covers an optional grid view, with its column count, tile shape and ColorObject colours
 * for the page, tiles, borders, icons and text.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/**
 * enable_bottom_menu is 0 and bottom_menu_items is null when not given, so callers must handle a
 * missing tab list.
 */
data class AppBottomMenu(
    val enable_bottom_menu: Int? = 0,
    val bottom_menu_items: List<BottomMenuItems>? = null,
    val bottom_menu_style: BottomMenuStyle? = null
) : Serializable

/**
 * Text and icons both default to shown (1), while the grid view defaults to off (0). The other
 * grid fields default to null, so callers need their own fallbacks.
 */
data class BottomMenuStyle(
    val bottom_menu_show_text: Int? = 1,
    val bottom_menu_show_icon: Int? = 1,
    val bottom_menu_icon_for_menu: String? = null,
    val bottom_menu_text_for_menu: String? = null,
    val bottom_menu_icon_colour_object: Bottom_menu_icon_colour_object? = null,
    val bottom_menu_selected_icon_colour_object: Bottom_menu_selected_icon_colour_object? = null,
    val bottom_menu_text_colour_object: Bottom_menu_text_colour_object? = null,
    val bottom_menu_selected_text_colour_object: Bottom_menu_selected_text_colour_object? = null,
    val bottom_menu_show_grid_view: Int? = 0,
    val bottom_menu_grid_view_show_icon: Int? = null,
    val bottom_menu_grid_view_show_text: Int? = null,
    val bottom_menu_grid_view_column: Int? = null,
    val bottom_menu_grid_view_tile_shape: String? = null,
    val bottom_menu_grid_page_bg_color_object: ColorObject? = null,
    val bottom_menu_grid_view_bg_color_object: ColorObject? = null,
    val bottom_menu_grid_view_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_border_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_border_color_object: ColorObject? = null
) : Serializable
