package app.repository

class GetCheckoutFieldsCall(
    val repository: FieldEditorRepository,
    val token: String
) {
    /**
     * Only the token distinguishes callers; headers take no argument.
     */
    suspend operator fun invoke() =
        repository.api.getCheckoutFields(token, repository.getHeaders())
}
