package app.repository

/**
 * Wraps the app settings request so it can be invoked later.
 */
class AppSettingsCall(
    private val repository: SplashRepository,
    private val url: String
) {
    suspend operator fun invoke() = repository.getAppSettings(url)
}
