/*
 * Fetches checkout fields through safeApiCall.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class FieldEditorRepository(val api: ApiInterface) : BaseRepository() {
    /**
     * The url is passed as the call's token argument.
     */
    suspend fun getCheckoutFields(url: String) = safeApiCall(GetCheckoutFieldsCall(this, url))
}
