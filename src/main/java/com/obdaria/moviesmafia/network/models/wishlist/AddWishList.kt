/*
 * Wraps one product_id string; as a var, it can be reassigned after construction.
 */
package com.obdaria.moviesmafia.network.models.wishlist

data class AddWishList (
    var product_id : String
    )
