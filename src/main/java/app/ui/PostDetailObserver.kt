/*
 * Turns a post-detail result into the detail screen's content, reading only the first post. If the
 * web view flag is on, the post's link opens in a WebViewFragment. Otherwise up to four PageModels
 * go into a PageTypeRegistry in slots 0 to 3: heading, image, body HTML and tag list. The registry
 * is set on the detail view and refreshed, and related posts may then be requested. The host's
 * post_settings decide each part; an error shows the timeout image only for a network failure
 * before any post has loaded.
 */
package app.ui

import ui.WebViewFragment
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import ads.ShopUtils
import app.network.Resource
import app.databinding.PageDetailBinding
import app.lib.kotlin.ViewUtils
import com.obvomex.baselibrary.posts.interfaces.ListItem
import app.pages.PageModel
import app.pages.PageTypeRegistry
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponse

/**
 * Observes post detail network results and updates the post detail UI.
 */
class PostDetailObserver(
    val host: PostDetailFragment
) : Observer<Resource<PostDetailResponse>?> {

    /**
     * A null emission is ignored entirely.
     */
    override fun onChanged(resource: Resource<PostDetailResponse>?) {
        if (resource == null) return

        // The empty state is shown for every non-success, and for an empty success when no post is
        // on screen yet; a loaded success replaces it in refreshContent below.
        if (resource !is Resource.Success<PostDetailResponse> ||
            (resource.data.isEmpty() && !host.postLoaded)) host.showEmptyState()
        // Only Success and Error are handled below; any other kind of Resource ends after the
        // empty-state call above.
        when (resource) {
            is Resource.Success<PostDetailResponse> -> {
                (host.binding as PageDetailBinding).ivTimeout.visibility = View.GONE
                (host.binding as PageDetailBinding).detailView.hideLoading()

                val result = resource.data
                // An empty list changes nothing further, so the empty state shown above stays.
                if (!result.isEmpty()) {
                    val pageTypeRegistry = PageTypeRegistry()

                    val postSettings = host.defaultData.theme?.app_settings?.post_settings
                    if (postSettings != null) {
                        // A null enable_web_view_interface_bool counts as off, as do the flags
                        // checked below; only a present flag is converted.
                        if (postSettings.enable_web_view_interface_bool?.let { ViewUtils.intToBoolean(it) } == true) {
                            val webViewFragment = WebViewFragment()
                            val arguments = Bundle()
                            arguments.putString("url", result[0].link)
                            webViewFragment.arguments = arguments
                            host.showFragment(webViewFragment)
                        } else {
                            val pageModel = PageModel()
                            pageModel.type = PageModel.PageType.POST_HEADING
                            // HTML entities in the rendered title are decoded before display.
                            pageModel.title = ViewUtils.decodeHtml(result[0].title.rendered)

                            if (postSettings.show_publish_date?.let { ViewUtils.intToBoolean(it) } == true) {
                                // The "d MMM yyyy" pattern gives an unpadded day, an abbreviated
                                // month and a four-digit year; the result is kept in summary.
                                pageModel.summary = ShopUtils.formatDate(result[0].date, "d MMM yyyy")
                            }

                            if (postSettings.show_author?.let { ViewUtils.intToBoolean(it) } == true) {
                                val author = result[0]._embedded?.author
                                // The non-empty check guarantees that author[0] exists; only the
                                // first author's name is shown, stored in link.
                                if (author != null && ViewUtils.isNonEmpty(author)) {
                                    pageModel.link = author[0].name
                                }
                            }

                            if (postSettings.show_categories?.let { ViewUtils.intToBoolean(it) } == true) {
                                // Categories come from the first term group only, and every term
                                // in it is kept whatever its taxonomy. They are stored in the
                                // heading's tags.
                                val wpTerms = result[0]._embedded?.wp_term?.get(0)
                                if (wpTerms != null) {
                                    val tags = ArrayList<ListItem>()
                                    for (term in wpTerms) {
                                        val item = ListItem()
                                        item.label = term.name
                                        item.id = term.id.toString()
                                        tags.add(item)
                                    }
                                    pageModel.tags = tags
                                }
                            }

                            // The post's sticky flag is stored in the heading model's expanded
                            // field.
                            pageModel.expanded = result.first().sticky
                            pageTypeRegistry.register(0, pageModel)

                            val pageModel2 = PageModel()
                            pageModel2.type = PageModel.PageType.IMAGE
                            // A missing image URL becomes "". The shape setting goes into altText,
                            // defaulting to "soft_corner". The ratio goes into imageUrl,
                            // defaulting to "2:1". Centre crop is on only when the setting is
                            // exactly 1.
                            pageModel2.caption = result[0].featured_image_src ?: ""
                            host.defaultData.theme?.app_settings?.post_settings?.let { imageSettings ->
                                pageModel2.altText = imageSettings.imageShapeOnPostDetailPage ?: "soft_corner"
                                pageModel2.imageUrl = imageSettings.imageRatioOnPostDetailPage ?: "2:1"
                                pageModel2.enabled = imageSettings.showCenterCropImagesOnPostDetailPage == 1
                            }
                            pageTypeRegistry.register(1, pageModel2)

                            val pageModel3 = PageModel()
                            pageModel3.type = PageModel.PageType.WEBVIEW
                            // The body HTML is held in the WEBVIEW model's title; a missing
                            // content object gives "".
                            pageModel3.title = result[0].content?.rendered ?: ""
                            pageTypeRegistry.register(2, pageModel3)

                            // Only the exact value 1 turns the tag list on.
                            if (postSettings.show_tags?.let {
                                    it == 1
                                } == true) {
                                val wpTerms2 = result[0]._embedded?.wp_term
                                if (wpTerms2 != null) {
                                    // Tags are gathered from all term groups. For groups
                                    // [[category A], [tag X, tag Y]], slot 3 gets X and Y, and
                                    // category A is skipped.
                                    val hasPostTag = wpTerms2.any { list ->
                                        list.any { it.taxonomy == "post_tag" }
                                    }
                                    if (hasPostTag) {
                                        val tags2 = ArrayList<ListItem>()
                                        for (term in wpTerms2.flatten()) {
                                            if (term.taxonomy == "post_tag") {
                                                val item = ListItem()
                                                item.id = term.id.toString()
                                                item.label = term.name
                                                tags2.add(item)
                                            }
                                        }
                                        // Slot 3 is registered only when at least one post_tag
                                        // term was found.
                                        if (tags2.isNotEmpty()) {
                                            val pageModel4 = PageModel()
                                            pageModel4.type = PageModel.PageType.TAG_LIST
                                            pageModel4.relatedPages = tags2
                                            pageTypeRegistry.register(3, pageModel4)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    (host.binding as PageDetailBinding).detailView.setViewAdapter(
                        pageTypeRegistry
                    )
                    (host.binding as PageDetailBinding).detailView.refreshContent()

                    val relatedSettings = host.defaultData.theme?.app_settings?.post_settings
                    if (relatedSettings != null) {
                        // Related posts are fetched only when show_related_posts is exactly 1; a
                        // missing listing-date setting is passed as 0.
                        if (relatedSettings.show_related_posts?.let { it == 1 } == true) {
                            host.fetchRelatedPosts(
                                result[0],
                                relatedSettings.show_publish_date_for_listing ?: 0
                            )
                        }
                    }
                }
            }

            is Resource.Error -> {
                // If a post is already on screen, an error keeps its content. A non-network error
                // shows only the empty state set above.
                if (resource.isNetworkError && !host.postLoaded) {
                    (host.binding as PageDetailBinding).ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }
}
