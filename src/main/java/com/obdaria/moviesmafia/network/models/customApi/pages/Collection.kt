/*
 * Holds a single href string, one entry of the Links.collection list.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

data class Collection (val href : String)
