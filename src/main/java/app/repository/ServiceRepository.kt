package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

/**
 * Holds the API interface for service screens; request logic comes from BaseRepository.
 */
class ServiceRepository(val api: ApiInterface) : BaseRepository() {
    /** menuName holds the menu ids, e.g. "3, 7". */
    suspend fun getMenuData(url: String, menuName: String) = api.getMenuData(url, getHeaders(), menuName)


}
