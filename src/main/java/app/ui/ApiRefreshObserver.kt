/*
 * Stores a successful result as JSON settings data and then runs onDone. Any other value,
 * including null, only stops the pull-to-refresh spinner. That branch needs the owner's binding to
 * be a RefreshImageBinding, or the cast throws.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.Resource
import app.databinding.RefreshImageBinding
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData

class ApiRefreshObserver(
    private val owner: StartupFragment,
    private val onDone: () -> Unit
) : Observer<Resource<*>?> {
    override fun onChanged(value: Resource<*>?) {
        if (value is Resource.Success) {
            ApiData.saveSettingsData(owner.requireContext(), Gson().toJson(value.value))
            onDone()
        } else {
            (owner.binding as RefreshImageBinding).refreshLayout.isRefreshing = false
        }
    }
}
