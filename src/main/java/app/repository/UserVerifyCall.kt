/*
 * Captures a URL and username so invoking it runs LoginRepository.verifyUser and returns
 * VerifyUserData.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.login.VerifyUserData

class UserVerifyCall(
    private val repository: LoginRepository,
    private val url: String,
    private val username: String
) : suspend () -> VerifyUserData {
    override suspend operator fun invoke() = repository.verifyUser(url, username)
}
