/*
 * If the fragment's connectivity check passes, opens AccountSheetFragment as a bottom sheet with
 * the "delete" screen argument and attaches a DeleteAccountHandler as its dismiss callback;
 * otherwise it does nothing.
 */
package app.ui

import android.os.Bundle

class DeleteSheetAction(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {

        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            val accountSheetFragment = AccountSheetFragment()
            val args = Bundle()
            args.putString("bottom_sheet_screen", "delete")
            accountSheetFragment.arguments = args
            accountSheetFragment.show(
                fragment.requireActivity().supportFragmentManager,
                accountSheetFragment.tag
            )
            accountSheetFragment.dismissCallback = DeleteAccountHandler(fragment)
        }

    }
}
