package app.repository

/**
 * Sends the email as a single-entry string map body built fresh per call.
 */
suspend fun ForgotPasswordRepository.forgotPasswordSuspend(token: String, email: String) =
    apiInterface.forgotPassword(token, getHeaders(), HashMap<String, String>().apply {
        put("email", email)
    })
