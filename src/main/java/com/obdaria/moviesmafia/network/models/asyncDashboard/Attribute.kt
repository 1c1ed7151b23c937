/*
 * Holds one attribute's id, name, options, slugs, terms, position and two boolean flags.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Attribute(
    val id: Int,
    val name: Any,
    val option: String,
    val options: List<String>,
    val options_slugs: List<String>,
    val position: Int,
    val slug: String,
    val terms: List<Term>,
    val variation: Boolean,
    val visible: Boolean,
    var defaultSelectedValue: String = "",
)
