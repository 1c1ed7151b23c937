/*
 * Runs a forgot-password request as a parameterless suspend function against baseUrl, with default
 * headers.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordSuspend(val repository: ForgotPasswordRepository, val baseUrl: String, val email: String) : suspend () -> ForgotPasswordData {
    override suspend fun invoke() =
    repository.apiInterface.forgotPassword(baseUrl, repository.getHeaders(), HashMap<String, String>().apply {
        put("email", email)
    })
}
