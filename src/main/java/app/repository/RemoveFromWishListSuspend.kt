/*
 * Wraps removal of one product from a wishlist as a suspend call returning a string list.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class RemoveFromWishListSuspend(private val repository: ProductListRepository,
                                private val token: String,
                                private val productId: String,
                                private val wishList: AddWishList) : suspend () -> ArrayList<String> {

    /**
     * productId fills the first argument, where the other calls pass a URL, and the token selects
     * the headers.
     */
    override suspend operator fun invoke() = repository.api.removeFromWishList(productId, repository.getHeaders(token), wishList)
}
