/*
 * Holds a single href string, one entry of Links.wp_post_type.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

data class WpPostType (val href : String)
