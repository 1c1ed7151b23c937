package paging

import ads.ShopUtils
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.ui2.safeApiCall
import app.cart.ui.Product
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.postsData.PostsData
import app.repository.DetailsRepository
import app.network.Resource
import app.lib.kotlin.ViewUtils

/**
 * Turns a related-posts endpoint into pages of Product rows for the paging library, writing page
 * and per_page into the shared queryMap on every load, so the caller's map always holds the last
 * page requested.
 */
class RelatedPostPagingSource(
    private val repository: DetailsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val postId: Int
) : PagingSource<Int, Product>() {

    /**
     * Refresh ignores the anchor position and always reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        return try {
            // The first load has no key and starts at page 1.
            val currentPage = params.key ?: 1
            // The page size of 20 written here must match the 20 in the nextKey check below, or
            // paging stops early or asks for empty pages.
            queryMap.put("per_page", 20)
            queryMap.put("page", currentPage)

            // Both singleton values only pass through ViewUtils.isEnabled to set showPrice and
            // showTitle on each row.
            val isShowDate = ApiData.getInstance().pageNumber
            val isShowTitle = ApiData.getInstance().pageSize

            // Any error response becomes the same generic message, and its own details are
            // dropped.
            when (val response =
                safeApiCall { repository.getRelatedPosts(apiUrl, queryMap) }) {
                is Resource.Error -> LoadResult.Error(
                    Exception("Please try again later")
                )

                is Resource.Success -> {
                    val feedData: PostsData = response.data
                    val feedsList = mutableListOf<Product>()
                    for (posts in feedData) {
                        // The post currently shown is left out of its own related list
                        if (postId != posts.id) {
                            // Product fields carry post data: sku holds the raw date string and
                            // description holds the post id as text.
                            val p = Product()
                            p.thumbnailUrl = posts.featured_image_src
                            p.name = ViewUtils.htmlToText(posts.title.rendered)
                            p.sku = posts.date
                            p.description = posts.id.toString()


                            // The date is formatted with the pattern day, short month name and
                            // four-digit year.
                            p.priceHtml = ShopUtils
                                .formatDate(posts.date, "d MMM yyyy")
                            p.showPrice = ViewUtils.isEnabled(isShowDate)
                            p.showTitle = ViewUtils.isEnabled(isShowTitle)
                            p.showImage = false
                            // Only the first embedded author's name is used and is stored in
                            // image; a null name becomes an empty string.
                            if (posts._embedded != null && posts._embedded!!.author != null && posts._embedded!!.author!!.isNotEmpty()) {
                                val img = posts._embedded!!.author!![0].name
                                p.image = if (img != null) img else ""
                            }
                            // Excerpt plain text goes into url; a null or empty rendered excerpt
                            // gives "", and a missing excerpt leaves url unset.
                            if (posts.excerpt != null) {
                                val excerperaped: String = if (posts.excerpt!!.rendered != null &&
                                    !posts.excerpt!!.rendered!!.isEmpty()
                                ) {
                                    ViewUtils.htmlToText(posts.excerpt!!.rendered)
                                } else {
                                    ""
                                }
                                p.url = excerperaped
                            }
                            if (posts.content != null) {
                                p.regularPrice2 = if (posts.content!!.rendered != null &&
                                    !posts.content!!.rendered!!.isEmpty()
                                ) {
                                    ViewUtils.htmlToText(posts.content!!.rendered)
                                } else {
                                    ""
                                }
                            }
                            feedsList.add(p)

                        }
                    }

                    // nextKey counts the unfiltered feedData. For example, 20 posts that include
                    // the current one show 19 rows but still give nextKey 2.
                    LoadResult.Page(
                        data = feedsList,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (feedData.isEmpty() || feedData.size < 20) {
                            null
                        } else {
                            currentPage + 1
                        }
                    )
                }
            }

        } catch (e: Exception) {
            // Exceptions thrown while mapping rows, such as in date formatting or HTML conversion,
            // also end up as an Error result here.
            LoadResult.Error(e)
        }
    }
}
