/*
 * Runs the register-user api call, returning LoginData.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.login.LoginData

class RegisterUserCall(
    val repository: AdditionalFieldRepository,
    val userId: String,
    val fields: HashMap<String, Any?>
) : suspend () -> LoginData {
    /**
     * userId is the first api argument, headers take no arguments, and fields, whose values may be
     * null, go third.
     */
    override suspend operator fun invoke() =
        repository.api.registerUser(userId, repository.getHeaders(), fields)
}
