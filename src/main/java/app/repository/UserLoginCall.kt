/*
 * Captures a URL and login fields so invoking it runs LoginRepository.userLogin and returns the
 * LoginData response.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.login.LoginData

class UserLoginCall(
    private val repository: LoginRepository,
    private val url: String,
    private val body: HashMap<String, String>
) : suspend () -> LoginData {
    override suspend operator fun invoke() = repository.userLogin(url, body)
}
