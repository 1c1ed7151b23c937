package app.repository

import app.ui2.BaseRepository
import bf.ApiInterface
import java.util.HashMap

class ProductDetailsRepository(val apiInterface: ApiInterface) : BaseRepository() {


    /**
     * Wraps the request in safeApiCall, so failures are handled the BaseRepository way.
     */
    suspend fun call(token: String, params: HashMap<String, Any?>) =
        safeApiCall(NewProductsCall(this, token, params))
}
