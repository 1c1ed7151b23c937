/*
 * Holds the splash screen's LiveData results for default data, settings and init data, which are
 * filled by the splash fetch extensions. It offers two entry points for further loads: a
 * suspending dashboard call and a launched default-data call.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.SplashRepository
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.initData.InitData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import kotlinx.coroutines.launch

class SplashViewModel(
    val repository: SplashRepository,
    private val application: Application
): AndroidViewModel(application) {
    val defaultData = MutableLiveData<Resource<DefaultData>>()
    val defaultDataV2 = MutableLiveData<Resource<DefaultData>>()
    val settings = MutableLiveData<Resource<SettingsData>>()
    val initData = MutableLiveData<Resource<InitData>>()

    /**
     * Suspends the caller until the invoked AsyncDashboardCoroutine returns, unlike
     * callDefaultData, which does not wait.
     */
    suspend fun getAsyncDashboard(url: String) = AsyncDashboardCoroutine(this, url)()

    /**
     * Returns the launched Job at once. this@SplashViewModel is needed because inside launch, this
     * refers to the CoroutineScope.
     */
    fun callDefaultData(url: String) = viewModelScope.launch { DefaultDataCoroutine(this@SplashViewModel, url)() }
}
