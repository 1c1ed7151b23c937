package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Route table of default data; each key is one endpoint, read as api_version_info.<key>.apiUrl. */
data class ApiVersionInfo(
    val api_ams_wc_delete_user: ApiRoute? = null,
    val api_ams_wc_get_all_blog_categories: ApiRoute? = null,
    val api_ams_wc_get_all_categories: ApiRoute? = null,
    val api_ams_wc_get_all_settings: ApiRoute? = null,
    val api_ams_wc_get_async_dashboard: ApiRoute? = null,
    val api_ams_wc_get_blogs: ApiRoute? = null,
    val api_ams_wc_get_checkout_fields: ApiRoute? = null,
    val api_ams_wc_get_countries: ApiRoute? = null,
    val api_ams_wc_get_coupon: ApiAmsWcGetCoupon? = null,
    val api_ams_wc_get_custom_posts: ApiRoute? = null,
    val api_ams_wc_get_menu: ApiRoute? = null,
    val api_ams_wc_get_order_details: ApiRoute? = null,
    val api_ams_wc_get_orders: ApiRoute? = null,
    val api_ams_wc_get_pages: ApiRoute? = null,
    val api_ams_wc_get_payment_gateways: ApiRoute? = null,
    val api_ams_wc_get_pr_effective_discount: ApiRoute? = null,
    val api_ams_wc_get_pr_settings: ApiRoute? = null,
    val api_ams_wc_get_product_attributes_and_terms: ApiAmsWcGetProductAttributesAndTerms? = null,
    val api_ams_wc_get_product_reviews: ApiRoute? = null,
    val api_ams_wc_get_product_reviews_star_ratings: ApiRoute? = null,
    val api_ams_wc_get_products: ApiRoute? = null,
    val api_ams_wc_get_search_products: ApiAmsWcGetSearchProducts? = null,
    val api_ams_wc_get_user_auth_cookies: ApiRoute? = null,
    val api_ams_wc_get_user_profile: ApiRoute? = null,
    val api_ams_wc_get_wishlist: ApiRoute? = null,
    val api_ams_wc_login: ApiRoute? = null,
    val api_ams_wc_post_create_guest_order: ApiRoute? = null,
    val api_ams_wc_post_create_order: ApiRoute? = null,
    val api_ams_wc_post_product_reviews: ApiRoute? = null,
    val api_ams_wc_post_send_password_reset_link: ApiRoute? = null,
    val api_ams_wc_post_user_profile_change_password: ApiRoute? = null,
    val api_ams_wc_post_verify_cart_items: ApiRoute? = null,
    val api_ams_wc_post_wishlist_add: ApiAmsWcPostWishlistAdd? = null,
    val api_ams_wc_post_wishlist_clear: ApiAmsWcPostWishlistClear? = null,
    val api_ams_wc_post_wishlist_remove: ApiAmsWcPostWishlistRemove? = null,
    val api_ams_wc_register: ApiAmsWcRegister? = null,
    val api_ams_wc_verify_user: ApiAmsWcVerifyUser? = null
) : Serializable
