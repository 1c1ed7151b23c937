package com.obdaria.moviesmafia.network.models.asyncDashboard

/**
 * Look of one dashboard section. A colour object's app_data, when present, wins over the plain
 * colour string next to it.
 */
data class Style(
    val view_type: String? = null,
    val product_categories_type: Int = 0,
    val product_categories_columns: Int = 0,
    val product_categories_shape: String? = null,
    val show_product_category_name: Int? = null,
    val categories_solid_bg_color: String? = null,
    val categories_solid_bg_color_object: CategoriesSolidBgColorObject? = null,
    val categories_solid_text_color: String? = null,
    val categories_solid_text_color_object: CategoriesSolidTextColorObject? = null,
    val categories_text_font_color: String? = null,
    val categories_text_font_color_object: CategoriesTextFontColorObject? = null,
    val blog_categories_shape: String? = null,
    val blog_categories_bg_color: String? = null,
    val blog_categories_bg_color_object: BlogCategoriesBgColorObject? = null,
    val blog_categories_text_color: String? = null,
    val blog_categories_text_color_object: BlogCategoriesTextColorObject? = null,
    val section_button_color: String? = null,
    val section_button_color_object: SectionButtonColorObject? = null
)
