/*
 * Holds the post, post-item and page detail LiveData for a details screen, plus a paged flow of
 * related posts. postId, queryParams and pageNumber are mutable inputs that are read only when the
 * Pager creates a paging source, so changing them affects the next source, not one that is already
 * loading.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.Resource
import app.repository.DetailsRepository
import com.obdaria.moviesmafia.network.models.pageDetailResponse.PageDetailResponse
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponse
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponseItem
import paging.RelatedPostPagingSource

class DetailsViewModel(val repository: DetailsRepository) : ViewModel() {
    val postDetailsLiveData = MutableLiveData<Resource<PostDetailResponse>>()
    /**
     * Starts empty; the first paging source built after collection begins uses whatever value it
     * holds at that moment.
     */
    var postId: String = ""
    val postItemLiveData = MutableLiveData<Resource<PostDetailResponseItem>>()
    var queryParams = hashMapOf<String, Any>()

    val pageDetailsLiveData = MutableLiveData<Resource<PageDetailResponse>>()

    var pageNumber: Int = 0

    // Each new paging source reads the current postId, queryParams and pageNumber
    val stateFlow = Pager(PagingConfig(pageSize = 10), pagingSourceFactory = {
        RelatedPostPagingSource(repository, postId, queryParams, pageNumber)
    }).flow.cachedIn(viewModelScope)

}
