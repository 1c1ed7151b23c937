/*
 * Sends a wishlist request for a product with the user token and reports whether it succeeded. It
 * does this through a callback and through availableOptions.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.AddWishListCall
import app.ui2.BaseRepository
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch

fun ProductDetailsViewModel2.wishList(
    productId: String,
    wishListRequest: AddWishList,
    userToken: String,
    callback: (Boolean) -> Unit) = viewModelScope.launch{
    val result = BaseRepository.safeApiCall(
        AddWishListCall(repository, productId, userToken, wishListRequest)
    )
    // Any result other than Resource.Success reports false.
    if(result is Resource.Success){
        callback.invoke(true)
    }else{
        callback.invoke(false)
    }
    // Set after the callback runs, so a callback that reads availableOptions still sees the
    // previous value.
    availableOptions.value = result
}
