/*
 * Describes one list entry whose _links holds its link lists; acf and meta are typed Any, so their
 * shape is left open.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

/**
 * term_id is the only nullable field and defaults to null.
 */
data class CustomPageListItem(val _links : Links, val acf : Any, val count : Int, val description : String, val id : Int, val term_id : Int? = null, val link : String, val meta : Any, val name : String, val parent : Int, val slug : String, val taxonomy : String)
