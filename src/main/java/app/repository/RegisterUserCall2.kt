/*
 * Defers registering a user by email and password, building the request body map only when invoke
 * runs, so each invoke sends a new map.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.login.LoginData

class RegisterUserCall2(
    private val repository: LoginRepository,
    private val token: String,
    private val email: String,
    private val password: String
) : suspend () -> LoginData {
    override suspend operator fun invoke() = repository.apiInterface.registerUser(token,repository.getHeaders(),
        HashMap<String, Any>().apply {
            put("email", email)
            put("password", password)
            put("first_name", "")
            put("last_name", "")
            // register_type is sent as the string "0", not as a number.
            put("register_type", "0")
            put("social_access_token", "")
            put("social_id", "")
            put("phone", "")
        })
}
