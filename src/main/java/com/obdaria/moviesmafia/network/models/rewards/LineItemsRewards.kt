/*
 * Pairs a product id held as text with an integer quantity, defaulting to empty and zero.
 */
package com.obdaria.moviesmafia.network.models.rewards

data class LineItemsRewards(var product_id:String = "",var quantity:Int = 0)
