/*
 * Fetches the splash default data through safeApiCall and publishes the Resource, whatever its
 * outcome, in defaultDataV2.
 */
package app.viewmodel

import app.repository.SplashDefaultDataFetch
import app.ui2.BaseRepository

class DefaultDataCoroutine(
    private val viewModel: SplashViewModel,
    private val url: String
) {
    suspend operator fun invoke() {
        viewModel.defaultDataV2.value = BaseRepository.safeApiCall(SplashDefaultDataFetch(viewModel.repository, url)::fetch)
    }
}
