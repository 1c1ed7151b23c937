/*
 * Holds one post type's links, taxonomy names, description, name, slug and REST base;
 * Serializable, with type left untyped as Any?.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

data class PostTypes(
    val _links: Links_ = Links_(),
    val taxonomies: List<String>? = arrayListOf(),
    val description: String = "",
    val hierarchical: Boolean = false,
    val name: String = "",
    val slug: String = "",
    val rest_base: String = "",
    var type: Any? = "",
) : Serializable
