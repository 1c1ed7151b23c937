/*
 * Shows a page-detail network result either as a web view of the page's link or as inline title
 * and content. Each non-null result first puts the fragment in its empty state. A non-empty
 * success hides the timeout image and reads a web-view flag from the fragment's default theme
 * settings. When the flag is 1, WebViewFragment opens with the first page's link. Any other
 * non-null flag fills detailView with a title row and a content row from a PageTypeRegistry. A
 * network error shows the timeout image, and loading or other errors change nothing after the
 * empty state.
 */
package app.ui

import ui.WebViewFragment
import android.os.Bundle
import android.text.Html
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.network.Resource
import app.databinding.PageDetailBinding
import app.pages.PageModel
import app.pages.PageTypeRegistry
import com.obdaria.moviesmafia.network.models.pageDetailResponse.PageDetailResponse
import com.obdaria.moviesmafia.ui.activities.HomeActivity

class PageDetailObserver(
    val fragment: PostDetailFragment
) : Observer<Resource<PageDetailResponse>?> {
    override fun onChanged(resource: Resource<PageDetailResponse>?) {
        // A null emission is ignored completely, so the empty state is not applied.
        resource?.let { result ->
            fragment.showEmptyState()

            when (result) {
                is Resource.Success -> {
                    val imageView = (fragment.binding as PageDetailBinding).ivTimeout
                    imageView.isVisible = false
                    val model = result.value

                    if (model.isNotEmpty()) {
                        // A null anywhere in this settings chain gives null, which skips both
                        // branches below, so the page is not rendered.
                        val intValue = fragment.defaultData
                            .theme
                            ?.app_settings
                            ?.cms_settings
                            ?.enable_web_view_interface_bool
                            ?.toInt()

                        // For example, a flag of 1 opens the link, while 0 renders the page
                        // inline.
                        if (intValue == 1) {
                            val to = WebViewFragment().apply {
                                val args = Bundle().apply {
                                    putString(
                                        "url",
                                        model[0].link
                                    )
                                }
                                arguments = args
                            }

                            (fragment.requireActivity() as HomeActivity).notifyFragmentChange(
                                fragment
                            )
                            // The activity is told about the change before the web view is shown.
                            fragment.showFragment(to)
                        } else if (intValue != null) {
                            val types = PageTypeRegistry()
                            val titleType = PageModel().apply {
                                type = PageModel.PageType.TITLE
                                // The title HTML becomes plain text in compact mode, and a null
                                // title becomes an empty string.
                                title = Html.fromHtml(
                                    model[0].title.rendered
                                        ?: "",
                                    Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            }

                            // Keys 0 and 1 set the row order, with the title above the content.
                            types.register(0, titleType)
                            val webViewType = PageModel().apply {
                                type = PageModel.PageType.WEBVIEW
                                if (model.isNotEmpty()) {
                                    // The content stays as raw HTML in title for the WEBVIEW row
                                    // to render.
                                    title =
                                        model[0].content.rendered
                                }
                            }
                            types.register(1, webViewType)
                            (fragment.binding as PageDetailBinding).detailView.setViewAdapter(
                                types
                            )
                            (fragment.binding as PageDetailBinding).detailView.refreshContent()
                        }
                    }
                }

                is Resource.Error -> {
                    // Only network errors show the timeout image; other errors leave the view in
                    // its empty state.
                    if (result.isNetworkError) {
                        (fragment.binding as PageDetailBinding).ivTimeout.isVisible = true
                    }
                }

                else -> Unit
            }
        }
    }
}
