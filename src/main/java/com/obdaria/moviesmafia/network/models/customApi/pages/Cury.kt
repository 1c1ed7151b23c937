/*
 * Holds an href, a name and a templated flag, one entry of Links.curies.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

data class Cury (val href : String, val name : String, val templated : Boolean)
