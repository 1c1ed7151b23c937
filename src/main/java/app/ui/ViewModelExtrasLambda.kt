/*
 * Supplies the hosting activity's default creation extras, so view models built with them use
 * activity-level extras.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(private val fragment: Fragment) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		return fragment.requireActivity().defaultViewModelCreationExtras
	}
}
