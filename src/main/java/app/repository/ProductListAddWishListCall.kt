package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

/**
 * Adds an item to the wishlist. The userId goes into the headers, not the request body.
 */
internal class ProductListAddWishListCall(
    private val repository: ProductListRepository,
    private val token: String,
    private val userId: String,
    private val wishListPayload: AddWishList,
) {

    /**
     * The headers depend on userId, so each user gets their own header map.
     */
    suspend fun fetch() =
        repository.api.addWishList(
            token = token,
            header = repository.getHeaders(userId),
            body = wishListPayload,
        )
}
