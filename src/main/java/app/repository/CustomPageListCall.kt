/*
 * Defers the custom page list request as a suspend function object, sending it through a
 * CategoryRepository's apiInterface with headers from the no-argument getHeaders.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.customApi.pages.CustomPageList

class CustomPageListCall(
    private val repository: CategoryRepository,
    private val token: String
) : suspend () -> CustomPageList {
    override suspend operator fun invoke() = repository.apiInterface.getCustomPageList(token,repository.getHeaders())

}
