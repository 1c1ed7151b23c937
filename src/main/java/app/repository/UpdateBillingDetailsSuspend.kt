/*
 * Updates billing details through execute(), sending headers built from id and a body map whose
 * values may be null.
 */
package app.repository

class UpdateBillingDetailsSuspend(val repository: BillingRepository, val token: String, val id: String, val body: HashMap<String, Any?>) {
    suspend fun execute() =
    repository.apiInterface.updateBillingDetails(token, repository.getHeaders(id), body)
}
