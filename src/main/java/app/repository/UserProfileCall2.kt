/*
 * Captures a URL and token so invoking it fetches the user profile through
 * ProductDetailsRepository rather than through LoginRepository.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class UserProfileCall2(
    private val repository: ProductDetailsRepository,
    private val url: String,
    private val token:String,
) : suspend () -> UserProfileData {
    override suspend operator fun invoke() = repository.getUserProfile(url,token)
}
