/*
 * Boolean observer that, on a true value, reads LoginFragment.DEFAULT_CODE into a local.
 */
package app.ui

import androidx.lifecycle.Observer

class FlagChangeObserver(

    private val viewModel: LoginFragment
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            val code = LoginFragment.DEFAULT_CODE
        }
    }
}
