/*
 * Pages a product's reviews and holds LiveData for the rating summary and for review submission
 * results.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.ReviewsRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.reviewRating.ReviewRatingData
import com.obdaria.moviesmafia.network.models.submitReview.SubmitReviewData
import kotlinx.coroutines.launch
import paging.ReviewPagingSource

class ReviewsViewModel (val repository: ReviewsRepository) : ViewModel() {

    /**
     * Read by the factory whenever a new ReviewPagingSource is created, so set these before
     * collecting reviews or refreshing.
     */
    var productId: String = ""
    var params: HashMap<String, Any> = HashMap()

    val reviews = Pager(
        // prefetchDistance defaults to pageSize, and 100 + 2 * 100 > maxSize made Paging throw.
        config = PagingConfig(pageSize = 100, prefetchDistance = 50, maxSize = 200, enablePlaceholders = false),
        pagingSourceFactory = { ReviewPagingSource(repository, productId, params)}
    ).flow.cachedIn(viewModelScope)

    val reviewRating = MutableLiveData<Resource<ReviewRatingData>>()
    val submitResult = MutableLiveData<Resource<SubmitReviewData?>>()

    /**
     * The params argument shadows the property, so the Int map is what reaches the loader. The job
     * runs in viewModelScope and is cancelled when the view model is cleared.
     */
    fun loadReviewsData(url: String, params: HashMap<String, Int>) =
        viewModelScope.launch { ReviewsRatingLoader(url, params, this@ReviewsViewModel)() }
}
