/*
 * Controls how in-app web pages are shown: headers, footers, navigation, titles, cookies, zoom,
 * the loader and colours.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/**
 * Every field except show_native_loader defaults to null. Switches are ints, and
 * native_loader_duration and the hide-element selectors are strings.
 */
data class WebViewSettings(
    val show_app_header_bool: Int? = null,
    val show_web_view_header_bool: Int? = null,
    val show_web_view_footer_bool: Int? = null,
    val show_web_view_sidebar_bool: Int? = null,
    val hide_html_element_by_class: String? = null,
    val hide_html_element_by_id: String? = null,
    val show_domain: Int? = null,
    val show_back_and_forth_arrows: Int? = null,
    val show_options_shortcut: Int? = null,
    val enable_pinch_to_zoom_bool: Int? = null,
    val remember_cookies_bool: Int? = null,
    val show_website_title: Int? = null,
    val show_custom_title: Int? = null,
    val custom_title: String? = null,
    val native_loader_duration: String? = null,
    val show_native_loader: Int? = 0,
    val title_alignment: String? = null,
    val background_color: ColorObject? = null,
    val border_color: ColorObject? = null,
    val icon_color: ColorObject? = null,
    val text_color: ColorObject? = null,
    val append_app_code_version_in_user_agent: String? = null,
    val enable_pull_to_refresh: Int? = null
) : Serializable
