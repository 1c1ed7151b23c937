/*
 * Turns a post detail response into three page models, registered under keys 0 to 2 in a fresh
 * registry. The registry is handed to the detail view, which is then refreshed. After that, the
 * theme's post settings decide whether related posts are fetched. Every non-null emission first
 * calls showEmptyState on the fragment. On success the timeout image is hidden, and it is shown
 * only for a network error.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.databinding.PageDetailBinding
import app.pages.PageModel
import app.pages.PageTypeRegistry
import app.network.Resource
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponseItem
import ads.ShopUtils

/**
 * Observes the post detail response and fills the detail view with the heading,
 * the featured image and the content, then loads related posts when they are enabled.
 */
class PostDetailObserver2(
    private val fragment: PostDetailFragment
) : Observer<Resource<PostDetailResponseItem>?> {

    override fun onChanged(resourceData: Resource<PostDetailResponseItem>?) {
        resourceData ?: return

        // Called for every state before the branch, so error and other emissions also reach it.
        fragment.showEmptyState()


        when (resourceData) {
            is Resource.Success -> {
                (fragment.binding as PageDetailBinding).ivTimeout.visibility = View.GONE

                resourceData.data?.let { item ->
                    val pageTypeRegistry = PageTypeRegistry()

                    pageTypeRegistry.register(0, PageModel().apply {
                        type = PageModel.PageType.POST_HEADING
                        title =  item.title.rendered
                    })
                    pageTypeRegistry.register(1, PageModel().apply {
                        type = PageModel.PageType.IMAGE
                        caption = item.featured_image_src ?: ""
                        // When the theme or its post settings are null, this model keeps its
                        // default shape, ratio and enabled values.
                        fragment.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                            altText = (postSettings.imageShapeOnPostDetailPage ?: "soft_corner").toString()
                            // The image ratio setting is stored in imageUrl, falling back to 2:1
                            // when unset.
                            imageUrl = (postSettings.imageRatioOnPostDetailPage ?: "2:1").toString()
                            // Only the value 1 enables it; 0, any other number or null leave it
                            // false.
                            enabled = postSettings.showCenterCropImagesOnPostDetailPage == 1
                        }
                    })
                    pageTypeRegistry.register(2, PageModel().apply {
                        type = PageModel.PageType.WEBVIEW
                        title = item.title.rendered
                        // The second assignment wins, so title ends up holding the rendered
                        // content, or an empty string when content is null.
                        title = item.content?.rendered ?: ""
                        caption = item.featured_image_src ?: ""
                        // The pattern gives the day without a leading zero, a short month name and
                        // a four-digit year.
                        summary = ShopUtils.formatDate(item.date, "d MMM yyyy")
                    })

                    (fragment.binding as PageDetailBinding).detailView.setViewAdapter(pageTypeRegistry)
                    (fragment.binding as PageDetailBinding).detailView.refreshContent()
                    fragment.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                        val showRelatedPosts = postSettings.show_related_posts?.let { it == 1 }
                        // A null show_related_posts makes showRelatedPosts null, which counts
                        // as off.
                        if (showRelatedPosts == true) {
                            // The publish-date flag is passed as 0 when the setting is null.
                            fragment.fetchRelatedPosts(
                                item,
                                postSettings.show_publish_date_for_listing ?: 0
                            )
                        }
                    }

                }
            }
            is Resource.Error -> {
                if (resourceData.isNetworkError) {
                    (fragment.binding as PageDetailBinding).ivTimeout.visibility = View.VISIBLE
                }
            }
            else -> {}
        }


    }


}
