/*
 * Builds and sends a page-detail request for one page, optionally narrowed by title.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.pageDetailResponse.PageDetailResponse

class GetPageDetailsSuspend(private val repository: DetailsRepository, private val url: String, private val pageId: String, private val pageTitle: String) : suspend () -> PageDetailResponse {

    override suspend operator fun invoke() = repository.api.getPageDetails(url, repository.getHeaders(),
        LinkedHashMap<String, String>().apply {
            // The same pageId is sent twice, under include[] and page_id.
            put("include[]", pageId)
            put("page_id", pageId)
            // An empty title is left out, so pageTitle "" yields two parameters instead of three.
            if (pageTitle.isNotEmpty())
                put("page_title", pageTitle)
        })
}
