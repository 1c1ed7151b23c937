/*
 * Captures a URL and menu name so a no-argument suspend function can fetch that menu through
 * ServiceRepository.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.customMenu.CustomMenu

class MenuDataCall(
    private val repository: ServiceRepository,
    private val url: String,
    private val menuName: String
) : suspend () -> CustomMenu {
    override suspend operator fun invoke() = repository.getMenuData(url,menuName)
}
