package ams

/** Events of [com.obvomex.baselibrary.myapp.AMSMyAppsView]. */
interface AmsListener {
    fun onSearchSubmitted(text: String)
    fun onSearchCleared()
    fun continueAsGuest()
    fun onAmsItemClicked(amsItem: AmsItem)
    fun openAppsWebsite()
    /** The log-out button was tapped. */
    fun loadApps()
    /** The view switched to the grid; the host feeds mainGridAdapter. */
    fun setupGridView()
    /** The view switched to the list; the host feeds mainListAdapter. */
    fun setupListView()
    fun onCancelClick() {}
}
