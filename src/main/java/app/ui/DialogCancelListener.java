/*
 * Dialog button handler that cancels its dialog, whichever button index is passed.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = CartFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // cancel() also triggers any cancel listener registered on the dialog, which a plain
        // dismiss() would not.
        dialogInterface.cancel();
    }
}
