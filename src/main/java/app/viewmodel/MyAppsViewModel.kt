/*
 * Pages through apps for a session and performs logout. logoutFlow reads sessionId and listener
 * only when it creates a paging source, so both must be set before collection. performLogout posts
 * the call's Resource to logoutResult.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.Resource
import app.repository.MyAppsLogoutCall
import app.repository.MyAppsRepository
import app.ui2.safeApiCall
import callbacks.AllAppsCallback
import com.obdaria.moviesmafia.network.models.adminLogout.EmptyClass
import kotlinx.coroutines.launch
import paging.AllAppsPagingSource

class MyAppsViewModel(
    private val repository: MyAppsRepository
) : ViewModel() {
    var sessionId: String = ""
    lateinit var listener: AllAppsCallback
    val logoutResult = MutableLiveData<Resource<EmptyClass>>()
    /**
     * cachedIn keeps loaded pages in viewModelScope, so a screen that subscribes again gets them
     * without reloading. A changed sessionId applies only to sources created after a refresh.
     */
    val logoutFlow =
        Pager(config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                AllAppsPagingSource(repository, sessionId, listener)
            }).flow.cachedIn(viewModelScope)

    fun performLogout() {
        viewModelScope.launch {
            logoutResult.value = safeApiCall(
                MyAppsLogoutCall(repository)::fetch
            )
        }
    }

}
