/*
 * Holds a URL and request body so invoking it fetches paginated pages, and
 * CustomPageRepository.getPages hands it to safeApiCall.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.pagesData.PagesData

class PaginatedPagesCall(
    private val repository: CustomPageRepository,
    private val url: String,
    private val body: HashMap<String, Any>
) : suspend () -> PagesData {
    override suspend operator fun invoke() = repository.getPaginatedPages(url, body)
}
