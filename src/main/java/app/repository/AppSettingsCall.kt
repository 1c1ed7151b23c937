/*
 * Packages an app-settings fetch from a fixed URL as a no-argument suspend function that delegates
 * to SplashRepository.getAppSettings.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.settings.SettingsData

class AppSettingsCall(
    private val repository: SplashRepository,
    private val url: String
) : suspend () -> SettingsData {
    override suspend operator fun invoke() = repository.getAppSettings(url)
}
