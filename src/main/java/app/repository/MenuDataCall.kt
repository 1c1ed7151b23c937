package app.repository

/**
 * Menu name is supplied alongside the URL to select which menu to fetch.
 */
class MenuDataCall(
    private val repository: MenuRepository,
    private val url: String,
    private val menuName: String
) {
    suspend operator fun invoke() = repository.getMenuData(url,menuName)
}
