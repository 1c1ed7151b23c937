/*
 * Fills the page list screen from a pages response. On success the pages are sorted when there are
 * at least two. They are then appended to the fragment's pages collection and shown as list items.
 * A network error shows the no-internet view.
 */
package app.ui

import androidx.lifecycle.Observer
import app.pages.PageItem
import app.network.Resource
import com.obdaria.moviesmafia.network.models.pagesData.PagesData

/**
 * Observer for PagesData - wired directly to LiveData via observe()
 * Handles success and timeout states
 */
class PagesObserver(
    private val fragment: PageListFragment2
) : Observer<Resource<PagesData>?> {

    override fun onChanged(resourceData: Resource<PagesData>?) {
        resourceData ?: return

        with(fragment) {
            // Runs for every non-null emission, whatever its state, so the loading indicator is
            // hidden before the branch.
            binding.amsPageListView.hideLoading()
            when (resourceData) {

                is Resource.Success -> {
                    resourceData.data?.let { item ->
                        if(item.size>1){


                            // Sorts the response list in place, so both pages and the shown items
                            // get the sorted order.
                            item.sortWith(TitleComparator<Any>())
                        }
                        // Each success appends, so a repeated emission adds the same pages to the
                        // collection again.
                        pages.addAll(item)

                        // Ids are passed as text: a page with id 42 and parent 0 gets description
                        // "42" and url "0".
                        val pageItems = item.map { page ->
                            PageItem().apply {
                                title = page.title?.rendered
                                description = page.id.toString()
                                url = page.parent.toString()
                            }
                        }

                        binding.amsPageListView.updateList(pageItems)
                    }
                }

                is Resource.Error -> {
                    if (resourceData.isNetworkError) {
                        binding.amsPageListView.showNoInternet()
                    }
                }

                else -> {}
            }
        }
    }
}
