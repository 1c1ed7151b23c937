/*
 * Holds product display settings in one value object: integer switches defaulting to 1 or 0, hex
 * colour strings and style names, grouped into general, badge, listing-page and detail-page
 * options.
 */
package com.obdaria.moviesmafia.network.models.defaultData

/**
 * Every parameter has a default, so the class can be built with no arguments. Most parameters are
 * nullable, so callers must handle null as well as the defaults. Integer flags default to 1 or 0;
 * for example, show_out_of_stock_bool is 1 and enable_wishlist is 0. Only
 * image_ratio_on_detail_page is a var. The two listing-page image strings are the only
 * non-nullable parameters.
 */
data class ProductSettings(
    val show_related_products_bool: Int? = 1,
    val show_discount_percentage_bool: Int? = 0,
    val show_additional_information_bool: Int? = 1,
    val show_product_filter_and_sorting_bool: Int? = 1,
    val show_out_of_stock_bool: Int? = 1,
    val show_product_search_bool: Int? = 1,
    val enable_web_view_interface_bool: Int? = 0,
    val fit_image_horizontally: Int? = 1,
    val product_view_style: String? = "",

    val enable_discount_badge: Int? = 1,
    val discount_badge_bg_colour: String? = "#f34949",
    val discount_badge_bg_colour_object: discount_bg_color_object? = null,
    val discount_badge_text_colour: String? = "#ffffff",
    val discount_badge_text_colour_object: discount_bg_color_object? = null,
    val enable_cart_badge: Int? = 1,
    val cart_badge_counter_bg_colour: String? = "#f34949",
    val cart_badge_counter_text_colour: String? = "#ffffff",

    val show_sort_on_listing_page: Int? = 1,
    val show_filter_on_listing_page: Int? = 1,
    val show_add_to_cart_on_listing_page: Int? = 1,
    val show_center_crop_images_on_listing_page: Int? = 1,
    val image_shape_on_listing_page: String = "",
    val image_ratio_on_listing_page: String = "",

    val show_images_in_gallery: Int? = 1,
    val show_images_as_thumbnails_in_gallery: Int? = 1,
    var image_ratio_on_detail_page: String? = "",
    val filter_related_products_by_on_detail_page: String? = "default",
    val show_additional_information_as_list_on_detail_page: Int? = 0,
    val show_center_crop_images_on_detail_page: Int? = 0,
    val enable_wishlist: Int? =0
)
