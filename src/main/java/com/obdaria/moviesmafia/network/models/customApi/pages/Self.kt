/*
 * Holds a single href string, one entry of the Links.self list.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

data class Self (val href : String)
