package app.repository

class GetPaginatedPagesSuspend(private val repository: PageListRepository, private val url: String, private val params: HashMap<String, Any>) {

    /**
     * Params are forwarded unchanged, so paging keys come from the caller.
     */
    suspend operator fun invoke() = repository.api.getPaginatedPages(url, repository.getHeaders(), params)
}
