/*
 * Fetches custom webview data through ReviewRepository's api and parses the result into
 * CustomApiWebview with a new Gson instance on each call.
 */
package app.repository

import com.google.gson.Gson
import com.obdaria.moviesmafia.network.models.customApi.webview.CustomApiWebview

internal class WebviewCustomApiFetch(
    private val repository: ReviewRepository,
    private val token: String,
) {

    suspend fun fetch(): CustomApiWebview = Gson().fromJson(
        repository.apiInterface.getCustomApiData(
            token = token,
            header = repository.getHeaders(),
        ), CustomApiWebview::class.java)
}
