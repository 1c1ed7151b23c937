package app.ui

import android.os.Bundle

class LogoutSheetLambda(
	private val selectedValue: r0.h1_2<String>,
	private val visibleState: r0.h1_2<Boolean>,
	private val fragment: ProfileFragment
) : () -> Unit {
	override fun invoke() {
		// Opens the account sheet on its logout screen.
		val modalBottomSheetFragment = AccountSheetFragment()
		val accountBundle = Bundle()
		accountBundle.putString("bottom_sheet_screen", "logout")
		modalBottomSheetFragment.arguments = accountBundle
		// The sheet is shown before its dismiss callback is set; the callback carries both states
		// and the fragment.
		modalBottomSheetFragment.show(
			fragment.requireActivity().supportFragmentManager, modalBottomSheetFragment.tag
		)
		modalBottomSheetFragment.dismissCallback = GuestLoginCallback(
			selectedValue, visibleState, fragment
		)
	}
}
