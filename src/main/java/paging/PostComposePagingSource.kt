/*
 * Loads posts from the repository twenty per page for the Paging library and converts each post
 * into a Product for display. The HTML title, content and excerpt pass through ViewUtils.fromHtml,
 * and the date passes through ShopUtils.formatDate. Embedded post_tag terms and the first term
 * list become ListItem lists. Display flags come from the ApiData singleton: pageNumber and
 * pageSize through ViewUtils.isEnabled, and listing settings from the default theme. Like the
 * other sources, load writes the paging keys into the caller's queryMap, and refresh restarts at
 * page 1.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import exceptions.EmptyResultException
import app.listener.PagingListener
import app.repository.PostListRepository
import app.network.Resource
import com.obvomex.baselibrary.posts.interfaces.ListItem
import app.cart.ui.Product
import app.lib.kotlin.ViewUtils
import ads.ShopUtils
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.postsData.PostsData

class PostComposePagingSource(
    private val repository: PostListRepository, private val apiUrl: String,
    private val queryMap: HashMap<String, Any>, private val listener: PagingListener
) : PagingSource<Int, Product>() {

    override fun getRefreshKey(state: PagingState<Int, Product>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        return try {
            val currentPage = params.key ?: 1
            val perPage = 20
            // These values are read once per load, so every product on one page shares the same
            // showPrice and showTitle.
            val showPrice = ApiData.getInstance().pageNumber
            val showTitle = ApiData.getInstance().pageSize
            queryMap["per_page"] = perPage
            queryMap["page"] = currentPage

            val response = repository.getPosts(apiUrl, queryMap)

            when (response) {
                is Resource.Success -> {
                    // The cast expects PostsData; any other value type throws, and the catch below
                    // reports it as an error.
                    val data = response.value as PostsData
                    val items = ArrayList<Product>()
                    // Products are collected here and returned only after every post on the page
                    // has been converted.
                    val tempProducts = ArrayList<Product>()


                    data?.let {
                        for (i in 0 until it.size) {
                            val post = it[i]
                            val product = Product()
                            product.name= ViewUtils.fromHtml(post.title.rendered)
                            post.content?.let { content ->
                                product.regularPrice2=if (!content.rendered.isNullOrEmpty()) ViewUtils.fromHtml(content.rendered) else ""
                            }
                            product.description=post.id.toString()
                            post.excerpt?.let { excerpt ->
                                product.url = if (!excerpt.rendered.isNullOrEmpty())
                                    ViewUtils.fromHtml(excerpt.rendered)
                                else
                                    ""
                            }
                            product.priceHtml = ShopUtils.formatDate(post.date, "d MMM yyyy")

                            // The featured image comes first, then source_url, then an empty
                            // string when both are null or empty.
                            product.thumbnailUrl =
                                if (!post.featured_image_src.isNullOrEmpty()) post.featured_image_src
                                else if (!post.source_url.isNullOrEmpty())
                                    post.source_url else ""
                            product.available=post.sticky
                            product.showPrice = ViewUtils.isEnabled(showPrice)
                            product.showTitle = ViewUtils.isEnabled(showTitle)
                            product.showImage = false
                            product.brand=post.link
                            // Only the first embedded author's name is used; with no authors,
                            // image is left unchanged.
                            if(post._embedded?.author?.isEmpty() == false){
                                product.image = post._embedded?.author?.get(0)?.name ?: ""
                            }
                            // Tags are gathered from every term list
                            var isTagAvail=false
                            val options = ArrayList<ListItem>()
                            post._embedded?.wp_term?.forEach {
                                it?.forEach {
                                    if (it?.taxonomy == "post_tag") {
                                        isTagAvail=true
                                        val option = ListItem()
                                        option.id = it.id.toString()
                                        option.label = it.name
                                        options.add(option)
                                    }
                                }
                            }
                            // images is set only when at least one post_tag term was found.
                            if(isTagAvail){
                                product.images = options
                            }
                            // The first term list is copied as a whole
                            post._embedded?.wp_term?.get(0)?.let { terms ->
                                val options1 = ArrayList<ListItem>()
                                // Unlike the tag loop, this keeps every non-null term in the first
                                // list, whatever its taxonomy.
                                terms.forEach {
                                    it?.let {
                                        val option = ListItem()
                                        option.label = it.name
                                        option.id = it.id.toString()
                                        options1.add(option)
                                    }

                                }
                                product.categories=options1
                            }
                            // The theme is looked up for each post; without post_settings,
                            // showRating, imageShape and aspectRatio stay unchanged.
                            val theme = ApiData.getInstance().defaultData?.theme
                            theme?.app_settings?.post_settings?.let {
                                product.showRating= it!!.showCenterCropImagesOnPostListingPage == 1
                                // A missing shape falls back to soft_corner, and a missing ratio
                                // falls back to 1:1.
                                product.imageShape=it!!.imageShapeOnPostListingPage ?: "soft_corner"
                                product.aspectRatio= it!!.imageRatioOnPostListingPage ?: "1:1"
                            }

                            tempProducts.add(product)
                        }
                    }
                    items.addAll(tempProducts)
                    // A full page of 20 moves on to the next key; a shorter page, such as 5 posts,
                    // sets nextKey to null and ends paging.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (data.isNotEmpty() && data.size >= perPage) currentPage + 1 else null
                    )
                }
                is Resource.Error -> {
                    // A network failure on the first page notifies the listener and returns the
                    // distinct EmptyResultException; later pages get the generic message.
                    if (response.isNetworkError && currentPage == 1) {
                        listener.onNetworkError()
                        LoadResult.Error(EmptyResultException())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
            }
         }
        catch (e: Exception) {
             e?.printStackTrace()
             // Any exception thrown while mapping or requesting becomes an error result after its
             // stack trace is printed.
             LoadResult.Error(e)
         }
    }
}
