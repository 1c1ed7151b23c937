package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

/**
 * Adds an item to the wishlist. The authToken goes into the headers, not the request body.
 */
internal class ProductListAddWishListCall(
    private val repository: ProductListRepository,
    private val url: String,
    private val authToken: String,
    private val wishListPayload: AddWishList,
) {

    /**
     * The headers depend on authToken, so each user gets their own header map.
     */
    suspend fun fetch() =
        repository.api.addWishList(
            url = url,
            header = repository.getHeaders(authToken),
            body = wishListPayload,
        )
}
