/*
 * Holds a single href string, one entry of the Links.about list.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

data class About (val href : String)
