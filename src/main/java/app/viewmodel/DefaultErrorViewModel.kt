/*
 * Loads default data and app settings for a slug. Each method starts a coroutine in
 * viewModelScope, runs a repository fetch through safeApiCall, and publishes the resulting
 * Resource to its own LiveData for the screen to observe.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.DefaultErrorAppSettingsFetch
import app.repository.DefaultErrorDefaultDataFetch
import app.repository.DefaultErrorRepository
import app.ui2.safeApiCall
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import kotlinx.coroutines.launch

class DefaultErrorViewModel(
    val repository: DefaultErrorRepository,
    val application: Application
): ViewModel() {
    val defaultDataResult = MutableLiveData<Resource<DefaultData>>()

    fun getDefaultDataV2(slug: String){
        // viewModelScope runs on the main thread, so setting value directly is allowed. The
        // coroutine is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            // Each call launches its own coroutine, so with overlapping calls the one that
            // finishes last sets the value.
            defaultDataResult.value = safeApiCall(
                DefaultErrorDefaultDataFetch(repository, slug)::fetch
            )
        }
    }

    val settingsResult = MutableLiveData<Resource<SettingsData>>()

    fun getSettings(slug: String){
        viewModelScope.launch {
            settingsResult.value = safeApiCall(
                DefaultErrorAppSettingsFetch(repository, slug)::fetch
            )
        }
    }
}
