/*
 * Reads the activity's default creation extras at call time, not at construction.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider3(private val fragment: Fragment) : () -> CreationExtras {
    /**
     * Fails with an exception if no activity is attached yet.
     */
    override fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
