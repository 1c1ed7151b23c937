/*
 * Reacts to page load results for PageListFragment3. Any non-null result hides the progress bar
 * first. On success, the pages are sorted with PageTitleComparator, appended to the fragment's
 * pages, mapped into PageItem entries and handed to the page list view. A network error shows the
 * list view's error state; other errors and other states only hide the progress bar.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.models.pagesData.PagesData
import com.obdaria.moviesmafia.network.models.pagesData.PagesDataItem
import app.network.Resource
import app.pages.PageItem

class PagesLoadObserver(private val fragment: PageListFragment3):
    Observer<Resource<PagesData>?> {
    final override fun onChanged(resource: Resource<PagesData>?){
        // A null result is ignored, and the progress bar stays as it was.
        if (resource == null) {
            return
        } else {
            fragment.binding.progressBar.visibility = View.GONE
            when (resource) {
                is Resource.Success -> {
                    val data = resource.value
                    // Sorting fewer than two entries would change nothing. sortWith sorts the list
                    // in place, so both pages and the view list get the sorted order.
                    if (data.size > 1) {
                        data.sortWith(PageTitleComparator())

                    }
                    // Appends to pages, so entries from earlier successful loads are kept.
                    fragment.pages.addAll(data)
                    val pageList = ArrayList<PageItem>()
                    val iterator: Iterator<PagesDataItem> = data.iterator()
                    while (iterator.hasNext()) {
                        val pageData = iterator.next()
                        val page = PageItem()
                        // The title is null when the page has no title object.
                        page.title = pageData.title?.rendered
                        // The fields are reused: description holds the page id and url holds the
                        // parent id as text. For example, id 42 with parent 0 gives description
                        // "42" and url "0".
                        page.description = pageData.id.toString()
                        page.url = pageData.parent.toString()
                        pageList.add(page)
                    }
                    fragment.binding.pageListView.updateList(pageList)
                }
                is Resource.Error -> {
                    // Non-network errors show nothing beyond hiding the progress bar.
                    if (resource.isNetworkError) {
                        fragment.binding.pageListView.showError()
                    }
                }
                else -> {
                }
            }
        }
    }
}
