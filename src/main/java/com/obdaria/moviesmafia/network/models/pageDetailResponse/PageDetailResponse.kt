package com.obdaria.moviesmafia.network.models.pageDetailResponse

import com.obdaria.moviesmafia.network.models.pagesData.Title

/** The page-details endpoint answers with a list holding the one page. */
class PageDetailResponse : ArrayList<PageDetailResponse.Item>() {
    /** One WordPress page: its link, title and HTML content. */
    data class Item(
        val link: String? = null,
        val title: Title = Title(""),
        val content: Content = Content(false, "")
    )
}
