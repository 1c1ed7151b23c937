/*
 * Decides at splash time whether default data can come from the local cache or must be loaded
 * again. On Success, it compares the received init_updated_at with the stored init_timestamp and
 * checks that cached default_data is non-empty. Only when both hold is the cache reused; otherwise
 * the new timestamp is stored and loadDefaultData runs. Any non-Success state also calls
 * loadDefaultData.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.Observer
import ads.ShopUtils
import app.network.Resource
import app.prefs.PreferenceUtils
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.initData.InitData

class InitDataObserver(
    private val fragment: SplashFragment
) : Observer<Resource<*>?> {

    override fun onChanged(value: Resource<*>?) {
        // A null emission does nothing, so neither path starts.
        value ?: return

        when (value) {
            is Resource.Success -> {
                val initData = value.data as InitData
                val prefs = fragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                val isSameInit =
                    initData.init_updated_at ==
                            prefs.getString("init_timestamp", "").toString()

                val hasDefault =
                    prefs.getString("default_data", "").toString().isNotEmpty()

                // Unchanged init timestamp with cached default data: reuse the cache
                if (isSameInit && hasDefault) {

                    // apiV2Store is set from the cached data's api_v2_status, true only for 1,
                    // before the fragment receives that data.
                    ShopUtils.apiV2Store =
                        ApiData.getDefaultData(fragment.requireContext())
                            .api_v2_status == 1

                    val defaultData = ApiData
                        .getDefaultData(fragment.requireContext())

                    fragment.onDefaultSuccess(defaultData)

                } else {
                    // The new timestamp is saved before loading; a failed load removes it again
                    // (SplashFragment.loadDefaultData), so the next start loads once more.
                    PreferenceUtils.saveValue(
                        fragment.requireContext(),
                        "init_timestamp",
                        initData.init_updated_at
                    )
                    fragment.loadDefaultData()
                }
            }

            else -> fragment.loadDefaultData()
        }
    }
}
