/*
 * Holds one blog category, which can contain further categories of the same type through its
 * children list.
 */
package com.obdaria.moviesmafia.network.models.blogCategories

/**
 * Every field is read-only, non-null and has no default, so each one must be supplied.
 */
data class BlogCategoriesItem(
    val children: List<BlogCategoriesItem>,
    val count: Int,
    val depth: Int,
    val description: String,
    val filter: String,
    val name: String,
    val parent: Int,
    val slug: String,
    val taxonomy: String,
    val term_group: Int,
    val term_id: Int,
    val term_taxonomy_id: Int
)
