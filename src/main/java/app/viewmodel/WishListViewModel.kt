/*
 * Serves a paged wish-list flow and wish-list API results. The Pager lambda builds a
 * WishListPagingSource from the current query, params, defaultData, listener and filter each time
 * a source is needed, so defaultData and listener must be set before the flow is first collected:
 * defaultData!! throws on null and listener is lateinit. The flow is cached in viewModelScope.
 * removeWishList and addWishList launch in viewModelScope, so their work is cancelled when the
 * ViewModel is cleared.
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
import paging.WishListPagingSource
import app.repository.ProductListRepository
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch

class WishListViewModel(
    val repository: ProductListRepository,
) : ViewModel() {

    var query = ""
    val params = HashMap<String, Any?>()
    var defaultData : DefaultData? = null
    var filter: String = ""

    lateinit var listener: ContentListener

    /**
     * The first load asks for 20 items, later loads for 1000.
     */
    val stateFlow = Pager(
        //configure how data is loaded by passing additional properties to
        //PagingConfig, such as prefetchDistance
        PagingConfig(pageSize = 1000, enablePlaceholders = false, initialLoadSize = 20)
    ) {
        WishListPagingSource(repository, query, params, defaultData!!, listener, filter)
    }.flow
        .cachedIn(viewModelScope)

    //*****************************Api Data***********************************

    val wishListIds = MutableLiveData<Resource<ArrayList<String>>>()
    /**
     * Written by removeFromWishListCoroutine once its callback has run.
     */
    val removeWishListResult = MutableLiveData<Resource<ArrayList<String>>>()
    val profileResult = MutableLiveData<Resource<UserProfileData>>()

    /**
     * url, item and token are passed positionally, reaching removeFromWishListCoroutine as its
     * userId, addWishList and userEmail parameters.
     */
    fun removeWishList(url: String, item: AddWishList, token: String, onResponse: (Boolean) -> Unit) =
        viewModelScope.launch { removeFromWishListCoroutine(url, item, token, onResponse) }

    fun addWishList(url: String, item: AddWishList, token: String, onResponse: (Boolean) -> Unit) =
        viewModelScope.launch { WishListUpdate(this@WishListViewModel, token, item, url, onResponse).run() }
}
