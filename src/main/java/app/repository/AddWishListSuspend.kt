package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

/**
 * Headers are built with the id passed in; the wish list object is sent as given.
 */
suspend fun HomeRepository.addWishListSuspend(token: String, id: String, addWishList: AddWishList) =
    apiInterface.addWishList(token, getHeaders(id), addWishList)
