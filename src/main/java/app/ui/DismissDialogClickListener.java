/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int dialogIndex = 0;
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      dialog.cancel();
   }
}
