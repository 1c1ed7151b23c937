/*
 * Handles the default-data result on the startup screen. Success hands the data to the fragment,
 * and a network error either retries or falls back to the cached copy. Any other error shows a
 * message and hides the progress bar. Null values and states other than Success and Error are
 * ignored.
 */
package app.ui

import ads.ShopUtils
import android.view.View
import androidx.lifecycle.Observer
import app.network.Resource
import constants.Constants
import app.lib.kotlin.showMessage
import app.viewmodel.SplashViewModel
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class DefaultDataObserver(private val fragment: GettingStartedFragment) : Observer<Resource<DefaultData>?> {
    override fun onChanged(value: Resource<DefaultData>?) {
        value?.also { resource ->
            when (resource) {
                is Resource.Success -> fragment.handleDefaultData(resource.value)
                is Resource.Error -> {
                    if (resource.isNetworkError) {
                        fragment.binding.progressBar.visibility = View.VISIBLE

                        // Online, it requests the default data again from baseUrl + "/api/default"
                        // and lets DefaultDataObserver2 handle defaultDataV2. Offline, it uses the
                        // cached DefaultData instead.
                        if (ShopUtils.isNetworkConnected(fragment.requireContext())) {
                            val vm = fragment.viewModel as SplashViewModel
                            vm.callDefaultData(Constants.baseUrl + "/api/default")
                            vm.defaultDataV2.observe(fragment.viewLifecycleOwner, DefaultDataObserver2(fragment))
                        } else {
                            fragment.handleDefaultData(ApiData.getDefaultData(fragment.requireContext()))
                        }
                    } else {
                        showMessage(fragment, (fragment.getString(R.string.some_error_occured)))
                        fragment.binding.progressBar.visibility = View.GONE
                    }
                }
            }
        }
    }
}
