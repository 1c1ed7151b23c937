/*
 * Wraps one wish-list add request as a parameterless suspend function, sending the token, headers
 * that getHeaders builds from id, and the request body.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class AddWishListSuspend(val repository: HomeRepository, val token: String, val id: String, val addWishList: AddWishList) : suspend () -> ArrayList<String> {
    override suspend fun invoke() =
    repository.apiInterface.addWishList(token, repository.getHeaders(id), addWishList)
}
