/*
 * Sends each non-null Resource emission to the getting-started fragment: a Success passes its
 * data, cast to DefaultData, to handleDefaultData, and any other state shows a retry message and
 * hides the progress bar.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.lib.kotlin.showMessage
import app.network.Resource
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class DefaultDataObserver2(
    private val fragment: GettingStartedFragment
) : Observer<Resource<*>?> {

    override fun onChanged(value: Resource<*>?) {
        value ?: return

        if (value is Resource.Success) {
            fragment.handleDefaultData(value.data as DefaultData)
        } else {
            showMessage(fragment, "Please try again later!")
            fragment.binding.progressBar.visibility = View.GONE
        }
    }
}
