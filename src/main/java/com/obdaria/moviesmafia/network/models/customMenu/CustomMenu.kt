/*
 * A mutable ArrayList of CustomMenuItem entries that keeps insertion order and allows duplicates.
 */
package com.obdaria.moviesmafia.network.models.customMenu

class CustomMenu : ArrayList<CustomMenuItem>()
