/*
 * Supplies a view-model factory for the fragment's host activity, resolved through ViewUtils on
 * every call.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Delegates entirely to ViewUtils, passing the fragment and a fixed label string.
     */
    override fun invoke(): ViewModelProvider.Factory = ViewUtils.requireActivityViewModelFactory(
        fragment,
        "requireActivity().defaultViewModelProviderFactory",
    )
}
