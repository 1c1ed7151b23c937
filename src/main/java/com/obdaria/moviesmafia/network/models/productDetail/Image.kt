/*
 * Holds one product image's string fields, id and optional attributes; isSelected is the only var,
 * and since it is a constructor property, toggling it also changes equals and hashCode.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Image(
    val alt: String,
    val date_created: String,
    val date_created_gmt: String,
    val date_modified: String,
    val date_modified_gmt: String,
    val id: Int,
    val medium: String,
    val name: String,
    val src: String,
    val thumbnail: String,
    val attributes: Attributes? = null,
    var isSelected: Boolean = false
) {
    /** Extra image data; the gallery checks file_id. */
    data class Attributes(val file_id: Any? = null)
}
