/*
 * Handles a startup network result: a success is saved as settings JSON and onSuccess runs, while
 * any other Resource, or null, replaces the fragment with StartupFragment.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.Resource
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData

class ApiSaveObserver(
    val fragment: SplashFragment,
    val onSuccess: () -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val result = value as Resource<*>?

        when {
            result is Resource.Success<*> -> {
                // The ApiData singleton is created if absent, before the settings are written.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.saveSettingsData(
                    fragment.requireContext(),
                    Gson().toJson(result.value)
                )
                onSuccess()
            }
            else -> {
                fragment.replaceFragment(StartupFragment())
            }
        }
    }
}
