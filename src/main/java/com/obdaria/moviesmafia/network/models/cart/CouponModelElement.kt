package com.obdaria.moviesmafia.network.models.cart

/** A WooCommerce coupon; the discount itself is computed on the device from these rules. */
data class CouponModelElement(
    val code: String? = null,
    val amount: String? = null,
    val discount_type: String? = null,
    val description: String? = null,
    val individual_use: Boolean? = null,
    val free_shipping: Boolean? = null,
    val exclude_sale_items: Boolean? = null,
    val minimum_amount: String? = null,
    val maximum_amount: String? = null,
    val product_ids: List<Int>? = null,
    val excluded_product_ids: List<Int>? = null,
    val product_categories: List<Int>? = null,
    val excluded_product_categories: List<Int>? = null,
    val email_restrictions: List<String>? = null,
    val usage_count: Int? = null,
    val usage_limit: Int? = null,
    val usage_limit_per_user: Int? = null,
    val used_by: List<String>? = null
) {
    /** Saving computed on the device when the coupon is applied. */
    var youSaved: Double = 0.0
}
