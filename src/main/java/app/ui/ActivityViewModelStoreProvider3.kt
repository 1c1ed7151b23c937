package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import app.startup2.ExecutorProvider

/**
 * Activity view model store supplier; same behaviour as ActivityViewModelStoreProvider.
 */
class ActivityViewModelStoreProvider3(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ExecutorProvider.viewModelStoreOf(fragment, "requireActivity().viewModelStore")
}
