/*
 * Holds post display settings read from JSON through Gson: integer flags, style strings, and image
 * ratio, shape and crop options for listing and detail pages. Properties without @SerializedName
 * use their JSON key names as they stand.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Gson can build
 * through it, keeping these defaults for keys the JSON omits, while an explicit JSON null still
 * overwrites them.
 */
data class PostSettings(
    val show_related_posts:Int? = 0,
    val enable_post_search:Int? = 0,
    val enable_web_view_interface_bool:Int? = 1,
    val posts_view_style: String? = "",
    val show_categories: Int? = 0,
    val show_tags: Int? = 0,
    val show_author: Int? = 0,
    val show_publish_date: Int? = 0,
    val show_publish_date_for_listing: Int? = 0,
    val related_to: String = "",


    @SerializedName("image_ratio_on_post_listing_page")
    var imageRatioOnPostListingPage: String? = null,
    @SerializedName("image_ratio_on_post_detail_page")
    var imageRatioOnPostDetailPage: String? = null,
    @SerializedName("image_shape_on_post_listing_page")
    var imageShapeOnPostListingPage: String? = null,

    @SerializedName("image_shape_on_post_detail_page")
    var imageShapeOnPostDetailPage: String? = null,

    @SerializedName("show_center_crop_images_on_post_listing_page")
    var showCenterCropImagesOnPostListingPage: Int? = null,
    @SerializedName("show_center_crop_images_on_post_detail_page")
    var showCenterCropImagesOnPostDetailPage: Int? = null
)
