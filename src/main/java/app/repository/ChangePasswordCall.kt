/*
 * Runs the change-password api call as a suspend function object.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.changePassword.ChangePasswordData

class ChangePasswordCall(
    val repository: ProfileRepository,
    val token: String,
    val password: String,
    val body: HashMap<String, String>
) : suspend () -> ChangePasswordData {
    /**
     * Headers come from password, while token goes in as the first api argument.
     */
    override suspend operator fun invoke() =
        repository.api.changePassword(token, repository.getHeaders(password), body)
}
