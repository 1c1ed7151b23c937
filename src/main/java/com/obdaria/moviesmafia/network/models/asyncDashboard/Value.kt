package com.obdaria.moviesmafia.network.models.asyncDashboard

/**
 * One entry of a dashboard section: a WooCommerce product (or variation), a product category, a
 * post or a page, depending on the section. Only the keys of the matching JSON are filled.
 */
data class Value(
    val id: Int = 0,
    val parent_id: Int? = null,
    val parent: Int? = null,
    val name: String? = null,
    val title: Title = Title(""),
    val date: String? = null,
    val link: String? = null,
    val permalink: String? = null,
    val featured_image_src: String? = null,
    val target_url: String? = null,
    val type: String? = null,
    val status: String? = null,
    val featured: Boolean = false,
    val virtual: Boolean = false,
    val sold_individually: Boolean = false,
    val price: String = "",
    val regular_price: String = "",
    val sale_price: String = "",
    val ams_price_to_display: String = "",
    val on_sale: Boolean = false,
    val ams_product_discount_percentage: Double = 0.0,
    val ams_default_variation_id: Int = 0,
    val manage_stock: Any? = null,
    val stock_quantity: Int? = null,
    val stock_status: String = "",
    val low_stock_amount: Any? = null,
    val backorders: String? = null,
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val image: Image? = null,
    val images: List<Image>? = null,
    val attributes: List<Attribute>? = null,
    val categories: List<Category>? = null,
    val variations: List<Int>? = null,
    val meta_data: List<MetaData>? = null,
    val related_ids: List<Int>? = null,
    val external_url: String = "",
    val default_attributes: List<DefaultAttribute>? = null
)
