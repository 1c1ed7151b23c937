/*
 * Backs a paged product list with wishlist add and remove. productsFlow builds a
 * ProductPagingSource from query, filters, defaultData, listener and loggedIn when paging starts
 * or refreshes, so the screen must set these first. Each wishlist method runs a repository call
 * through safeApiCall, reports a boolean to the caller's callback, and then posts the full
 * Resource to its LiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.ContentListener
import app.network.Resource
import app.repository.ProductListAddWishListCall
import app.repository.ProductListRepository
import app.repository.RemoveFromWishListSuspend
import app.ui2.safeApiCall
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.filterSort.FilterResponse
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch
import paging.ProductPagingSource

class ProductListViewModel2(val repository: ProductListRepository) :
    ViewModel() {

    /**
     * Must be non-null before productsFlow is collected, because the source factory dereferences
     * it with !! and throws otherwise.
     */
    var defaultData: DefaultData? = null
    var loggedIn: Boolean = false
    lateinit var listener: ContentListener
    var productUrl: String = ""
    var query: String = ""
    /** Store settings "show reviews" and "show ratings", set by the list screen. */
    var showReviewRating = false
    var showRating = false
    var filters: HashMap<String, Any> = HashMap()

    val filterResults = MutableLiveData<Resource<List<FilterResponse>>>()
    val addWishListResult = MutableLiveData<Resource<ArrayList<String>>>()
    val removeWishListResult = MutableLiveData<Resource<ArrayList<String>>>()
    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()

    /**
     * This lambda runs each time Paging needs a new source. Later changes to query or filters
     * therefore apply after the next refresh, not to pages already loaded.
     */
    val productsFlow =
        Pager(config = PagingConfig(pageSize = 10), pagingSourceFactory = {
            ProductPagingSource(repository, query, filters, defaultData!!, listener, loggedIn)
        }).flow.cachedIn(viewModelScope)

    /**
     * Only ever sets showRating to true; nothing in this class sets it back to false.
     */
    fun showRatings() {
        showRating = true
    }

    fun removeFromWishList(
        postId: String,
        addWishList: AddWishList,
        authToken: String,
        successCallback: (isSuccess: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            val result = safeApiCall(
                RemoveFromWishListSuspend(repository, authToken, postId, addWishList)
            )
            // A status of 409 in the error body counts as success for the callback.
            // removeWishListResult still receives the Error itself, so the callback and observers
            // can see different outcomes.
            when (result) {
                is Resource.Success -> successCallback(true)
                is Resource.Error -> {
                    if (result.errorBody?.data?.status == 409) {
                        successCallback(true)
                    } else
                        successCallback(false)
                }
            }
            removeWishListResult.value = result
        }
    }

    fun wishList(
        postId: String,
        addWishList: AddWishList,
        authToken: String,
        successCallback: (isSuccess: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            val result = safeApiCall(
                ProductListAddWishListCall(repository, postId, authToken, addWishList)::fetch
            )
            // Same rule as removal: a 409 in the error body yields true, and any other error
            // yields false.
            when (result) {
                is Resource.Success -> successCallback(true)
                is Resource.Error -> {
                    if (result.errorBody?.data?.status == 409) {
                        successCallback(true)
                    } else
                        successCallback(false)
                }
            }
            addWishListResult.value = result
        }
    }
}
