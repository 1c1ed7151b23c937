/*
 * Holds UI flags as LiveData for observers: login required, progress, connectivity, profile update
 * and error.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FlagsViewModel : ViewModel() {

    val loginRequired = MutableLiveData<Boolean>()
    val progressVisible = MutableLiveData<Boolean>()
    val isConnected = MutableLiveData<Boolean>()
    val profileUpdated = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun hideProgress() {
        progressVisible.value = false
    }

}
