/*
 * Wraps a list of line items, each a map from string keys to string values.
 */
package com.obdaria.moviesmafia.network.models.cart

data class VerifyCartItems(var line_items: List<HashMap<String, String>>)
