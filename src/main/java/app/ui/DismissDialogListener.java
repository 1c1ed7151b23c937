/*
 * Dialog-button handler that closes the dialog held by the given ProfileFragment2, not the
 * DialogInterface passed to onClick.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final ProfileFragment2 dialogFragment;

    public DismissDialogListener(ProfileFragment2 dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // mDialog must already be set when the button is pressed.
        Dialog fragmentDialog = dialogFragment.mDialog;
        fragmentDialog.dismiss();
    }
} // end class DismissDialogListener
