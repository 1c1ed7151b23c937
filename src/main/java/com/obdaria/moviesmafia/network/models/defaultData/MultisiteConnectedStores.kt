/*
 * Holds one connected store's country, app branding, client fields and map-marker settings as
 * mutable properties, and stores its display switches as Int values.
 */
package com.obdaria.moviesmafia.network.models.defaultData

/**
 * Only is_parent has no default, so a direct constructor call must pass it; the show_ flags
 * default to 1 for site URL, app name, country name and country flag, and to 0 for the rest.
 */
data class MultisiteConnectedStores(

    var client_id: String = "",
    var country_iso: String = "",
    var country_name: String = "",
    var is_parent: Int,
    var show_site_url: Int = 1,
    var show_app_name: Int = 1,
    var show_app_icon: Int = 0,
    var app_name: String = "",
    var show_country_name: Int = 1,
    var show_country_flag: Int = 1,
    var client_secret: String = "",
    var store_url: String = "",
    var plan: String = "",
    var app_icon_image: String = "",
    var app_id: Int = 0,
    var user_id: Int = 0,
    var title: String = "",
    var show_locations: Int = 0,
    var map_coordinates: MapCoordinates? = null,
    var location_marker_image: String? = "",
    var location_marker_color_object: ButtonColorObject? = null,
    var selected_location_marker_color_object: ButtonColorObject? = null,
    var is_black_icon: Int? = 0,
    var show_distance: Int? = 0,
    var layout: String = "",
    var show_on_every_launch: Int = 0,
    var show_on_first_launch: Int = 0
)
