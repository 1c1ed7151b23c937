/*
 * Wraps network calls into Resource results and builds the common HTTP header map. safeApiCall
 * moves the call onto the IO dispatcher and turns any thrown error into Resource.Error. When the
 * server answered with an error status, that result keeps the HTTP code and the parsed ErrorBody.
 * The companion and a top-level function offer the same behaviour to code that has no repository
 * instance.
 */
package app.ui2

import android.util.Log
import app.network.Resource
import app.lib.kotlin.AppUtils
import app.startup2.amsClientId
import app.startup2.amsClientSecret
import app.startup2.isDemoApp
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.response.ErrorBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.net.SocketTimeoutException

abstract class BaseRepository {
    companion object {
        /**
         * Builds a new map on each call; for example, getHeaders("k") yields the fixed headers
         * plus Authorization=k, with no client_id because clientId keeps its default.
         */
        fun getHeaders(authkey: String = "", clientId: String = ""): HashMap<String, String> {
            val _headers: HashMap<String, String> = HashMap()
            _headers["Content-Type"] = "application/json"
            _headers["Accept"] = "application/json"

            _headers["X-App-Device-Type"] = "Android"
            _headers["X-App-Ver"] = "1.0.3"
            _headers["X-App-Code-Ver"] = "2.1.15"
            _headers["UDID"] = "YOUR_DEVICE_UDID"

            _headers["AmsClientID"] = amsClientId
            _headers["AmsClientSecret"] = amsClientSecret


            // The demo token header is added only when the app-wide isDemoApp flag is set.
            if (isDemoApp) {
                _headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
            }

            if (authkey.isNotEmpty()) {
                _headers["Authorization"] = authkey
            }
            if (clientId.isNotEmpty()) {
                _headers["client_id"] = clientId
            }
            return _headers
        }

        /**
         * BaseRepository is abstract, so an anonymous subclass lends the instance method to static
         * callers.
         */
        suspend fun <T : Any> safeApiCall(apiCall: suspend () -> T): Resource<T> =
            object : BaseRepository() {}.safeApiCall(apiCall)
    }

    /** The header set for calls made through a repository instance. */
    fun getHeaders(authkey: String = "", clientId: String = "") = Companion.getHeaders(authkey, clientId)

    suspend fun <T : Any> safeApiCall(apiCall: suspend () -> T): Resource<T> {
        // Runs the call on Dispatchers.IO, so callers may suspend on it from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Log.d("Some tag", Log.getStackTraceString(throwable.cause))
                when (throwable) {
                    is HttpException -> {
                        try {
                            val gson = Gson()
                            val errorBody: ResponseBody? = throwable.response()?.errorBody()

                            // A missing error body makes !! throw and an unreadable one makes Gson
                            // throw; both land in the catch below, which drops the status code.
                            val errResponse: ErrorBody? = gson.fromJson(errorBody!!.charStream(), ErrorBody::class.java)
                            Resource.Error(false, throwable.code(), errResponse)
                        } catch (exception: Exception) {
                            AppUtils.error("----->",throwable.toString());
                            Resource.Error(false, null, null)
                        }
                    }

                    is SocketTimeoutException -> {
                        // Only a timeout sets the first flag to true; every other failure passes
                        // false.
                        Resource.Error(true, null, null)
                    }


                    else -> {
                        AppUtils.error("BaseRepository------>",throwable.toString());
                        Resource.Error(false, null, null)
                    }
                }
            }
        }
    }
}

/** safeApiCall for callers outside a repository. */
suspend fun <T : Any> safeApiCall(apiCall: suspend () -> T) = BaseRepository.safeApiCall(apiCall)
