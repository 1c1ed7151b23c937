/*
 * Provides an activity-level view-model factory, deferring the lookup to ViewUtils until first
 * use.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider3(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * The label passed alongside the fragment is a constant string.
     */
    override fun invoke(): ViewModelProvider.Factory = ViewUtils.requireActivityViewModelFactory(
        fragment,
        "requireActivity().defaultViewModelProviderFactory",
    )
}
