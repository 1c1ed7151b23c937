package app.network

import com.obdaria.moviesmafia.network.response.ErrorBody

/** The outcome of an API call: the parsed body, or why there is none. */
sealed class Resource<out T> {

    data class Success<out T>(val value: T) : Resource<T>() {
        /**
         * Alias of value; both names read the same field, so callers may use either.
         */
        val data: T get() = value
    }

    /** isNetworkError is true when the call timed out, so a retry may succeed. */
    data class Error(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : Resource<Nothing>()
}
