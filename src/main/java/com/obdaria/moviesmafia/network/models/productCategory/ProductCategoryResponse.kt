/*
 * Holds one product category term as Gson reads it from JSON, including a nested list of children
 * and an image value, with every field nullable.
 */
package com.obdaria.moviesmafia.network.models.productCategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin generates a no-argument constructor that Gson can use.
 * Keys missing from the JSON keep these defaults. The Any? fields take whatever type Gson infers
 * at runtime, such as Double for numbers or String for text.
 */
data class ProductCategoryResponse(

    @Expose
    @SerializedName("term_id")
    var term_id: Int? = null,

    @Expose
    @SerializedName("name")
    var name: Any? = null,

    @Expose
    @SerializedName("slug")
    var slug: Any? = null,

    @Expose
    @SerializedName("term_group")
    var term_group: Any? = null,

    @Expose
    @SerializedName("term_taxonomy_id")
    var term_taxonomy_id: Any? = null,

    @Expose
    @SerializedName("taxonomy")
    var taxonomy: Any? = null,

    @Expose
    @SerializedName("description")
    var description: Any? = null,

    @Expose
    @SerializedName("parent")
    var parent: Any? = null,

    @Expose
    @SerializedName("count")
    var count: Any? = null,

    @Expose
    @SerializedName("filter")
    var filter: Any? = null,

    @Expose
    @SerializedName("depth")
    var depth: Any? = null,

    @Expose
    @SerializedName("children")
    var children: List<Children>? = null,

    @Expose
    @SerializedName("image")
    var image: String? = ""

)
{

}
