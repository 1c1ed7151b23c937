/*
 * Wraps a post-detail request with caller-supplied query parameters as a deferred suspend call.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponse

class GetPostDetailsSuspend(private val repository: DetailsRepository, private val url: String, private val params: HashMap<String, Any>) : suspend () -> PostDetailResponse {

    /**
     * Headers are requested without a user or token argument, and params pass straight through.
     */
    override suspend operator fun invoke() = repository.api.getPostDetails(url, repository.getHeaders(), params)

}
