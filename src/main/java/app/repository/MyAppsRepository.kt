package app.repository

import app.startup2.token
import app.ui2.BaseRepository
import app.network.ApiInterface
import java.util.HashMap

class MyAppsRepository(val api: ApiInterface) : BaseRepository() {

    /**
     * A fresh map is built on every call, so the current global token is used each time.
     */
    internal fun buildHeaders(): HashMap<String, String?> = hashMapOf<String, String?>().apply {
        put("Authorization", "Bearer ${token}")
        put("key", "YOUR_API_KEY")
        put("Content-Type", "application/json")
        put("X-App-Device-Type", "Android")

    }

    /** The raw response: the paging source reads isSuccessful and the body's own code. */
    suspend fun getAllApps(queryMap: HashMap<String, Any>) = MyAppsFetchApps(this, HashMap(queryMap)).fetch()
}
