/*
 * Opens the account bottom sheet on its logout screen over the profile fragment's activity, then
 * sets a guest login callback built from the two shared states and the fragment as the sheet's
 * dismiss callback.
 */
package app.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState

class LogoutSheetLambda(
	private val selectedValue: MutableState<String>,
	private val visibleState: MutableState<Boolean>,
	private val fragment: ProfileFragment
) : () -> Unit {
	override fun invoke() {
		val modalBottomSheetFragment = AccountSheetFragment()
		val accountBundle = Bundle()
		accountBundle.putString("bottom_sheet_screen", "logout")
		modalBottomSheetFragment.arguments = accountBundle
		modalBottomSheetFragment.show(
			fragment.requireActivity().supportFragmentManager, modalBottomSheetFragment.tag
		)
		modalBottomSheetFragment.dismissCallback = GuestLoginCallback(
			selectedValue, visibleState, fragment
		)
	}
}
