/*
 * Names ArrayList<CustomPageListItem> as a concrete class, so a whole list of items has one
 * non-generic type.
 */
package com.obdaria.moviesmafia.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPageListItem>()
