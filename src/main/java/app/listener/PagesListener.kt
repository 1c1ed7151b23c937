package app.listener

import com.obdaria.moviesmafia.network.models.pagesData.PagesData

/** Screen that lists pages; told of each loaded page and of a network failure on the first one. */
interface PagesListener {
    /**
     * Called once for each loaded page with its data.
     */
    fun onPagesLoaded(data: PagesData)
    fun onNetworkError()
}
