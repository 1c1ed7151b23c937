/*
 * Fetches custom API data and maps it onto a single post detail item.
 */
package app.repository

import com.google.gson.Gson
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponseItem

class GetCustomApiDataSuspend(private val repository: DetailsRepository, private val url: String) : suspend () -> PostDetailResponseItem {

    /**
     * A new Gson instance is created on each call to convert the raw response into
     * PostDetailResponseItem.
     */
    override suspend operator fun invoke(): PostDetailResponseItem = Gson().fromJson(repository.api.getCustomApiData(url, repository.getHeaders()), PostDetailResponseItem::class.java)
}
