/*
 * Holds an href and an embeddable flag, one entry of Links.up.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

data class Up (val embeddable : Boolean, val href : String)
