/*
 * Wraps a paginated page-list request as a deferred suspend call, which
 * PageListRepository.getPages builds.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.pagesData.PagesData

class GetPaginatedPagesSuspend(private val repository: PageListRepository, private val url: String, private val params: HashMap<String, Any>) : suspend () -> PagesData {

    /**
     * getHeaders takes no argument here, unlike the user-scoped calls.
     */
    override suspend operator fun invoke() = repository.api.getPaginatedPages(url, repository.getHeaders(), params)
}
