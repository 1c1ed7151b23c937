package app.repository

class GetPaymentMethodsCall(
    val repository: PaymentsRepository,
    val token: String
) {
    /**
     * Only the token distinguishes callers; headers take no argument.
     */
    suspend operator fun invoke() =
        repository.api.getPaymentMethods(token, repository.getHeaders())
}
