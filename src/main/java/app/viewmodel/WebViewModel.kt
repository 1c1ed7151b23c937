/*
 * Fetches post details and webview custom-API data for a slug, each in its own coroutine, and
 * publishes the Resource results. Post details sit behind a private MutableLiveData exposed
 * read-only through getPostDetailsResult. customApiResult, by contrast, is public and callers can
 * write to it.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.PostDetailsRequest
import app.repository.ReviewRepository
import app.repository.WebviewCustomApiFetch
import app.ui2.safeApiCall
import com.obdaria.moviesmafia.network.models.customApi.webview.CustomApiWebview
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponse
import kotlinx.coroutines.launch

class WebViewModel(
    private val repository: ReviewRepository
): ViewModel() {
    private val postDetails = MutableLiveData<Resource<PostDetailResponse>>()
    fun getPostDetailsResult():LiveData<Resource<PostDetailResponse>> {
        return postDetails
    }

    /**
     * options is passed unchanged into the request. With overlapping calls, whichever finishes
     * last decides the observed value.
     */
    fun getPostDetails(slug: String,options: HashMap<String, Any>){
        viewModelScope.launch {
            postDetails.value = safeApiCall(
                PostDetailsRequest(repository, slug, options)::fetch
            )
        }
    }
    val customApiResult = MutableLiveData<Resource<CustomApiWebview>>()
    /**
     * A new coroutine starts per call, and any earlier fetch still in flight is not cancelled.
     */
    fun getCustomApiData(slug: String){
        viewModelScope.launch {
            customApiResult.value = safeApiCall(
                WebviewCustomApiFetch(repository, slug)::fetch
            )
        }
    }

}
