package app.viewmodel

class AdditionalFieldAuthCookiesFetch(
    private val viewModel: AdditionalFieldViewModel,
    private val username: String,
    private val password: String
) {
    /**
     * Only observers active at this moment see the cookies; observers attaching later receive
     * null.
     */
    suspend fun run() {
        viewModel.authCookiesLiveData.value =
            viewModel.repository.getUserAuthCookies(username, password)
        // The result is posted once, then the LiveData is cleared again
        viewModel.authCookiesLiveData.value = null
    }

}
