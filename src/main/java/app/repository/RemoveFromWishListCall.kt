/*
 * Captures a token, an id and a wishlist payload so invoking it asks ProductDetailsRepository to
 * remove from the wishlist, returning a list of strings.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class RemoveFromWishListCall(
    private val repository: ProductDetailsRepository,
    private val token: String,
    private val id: String,
    private val wishList: AddWishList,
) : suspend () -> ArrayList<String> {
    override suspend operator fun invoke() = repository.removeFromWishList(token,id,wishList)
}
