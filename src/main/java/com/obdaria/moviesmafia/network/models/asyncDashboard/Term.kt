/*
 * The five String fields default to empty strings when omitted, while the five Int fields have no
 * defaults and must always be passed.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Term(
    val count: Int,
    val description: String = "",
    val filter: String = "",
    val name: String = "",
    val parent: Int,
    val slug: String = "",
    val taxonomy: String = "",
    val term_group: Int,
    val term_id: Int,
    val term_taxonomy_id: Int
)
