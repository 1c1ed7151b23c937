package app.repository

/**
 * Token is forwarded with the URL so the profile request can be authenticated.
 */
class UserProfileCall2(
    private val repository: ProductDetailsRepository,
    private val url: String,
    private val token:String,
) {
    suspend operator fun invoke() = repository.getUserProfile(url,token)
}
