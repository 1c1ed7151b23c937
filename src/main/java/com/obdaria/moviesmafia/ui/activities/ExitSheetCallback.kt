package com.obdaria.moviesmafia.ui.activities

import app.callbacks.ActionHandler
import app.ui.AccountSheetFragment

/** Answer to the exit sheet: confirming closes the app, cancelling closes the sheet. */
class ExitSheetCallback(
    private val sheet: AccountSheetFragment,
    private val activity: HomeActivity
) : ActionHandler {
    override fun onConfirm() {
        // The dismiss callback is cleared first, so dismissing here does not also run the sheet's
        // own dismiss handling.
        sheet.dismissCallback = null
        sheet.dismissAllowingStateLoss()
        activity.finishAffinity()
    }

    override fun onCancel() {
        sheet.dismissCallback = null
        sheet.dismissAllowingStateLoss()
    }
}
