/*
 * Dialog button listener on the payments screen that stops the payment countdown timers and then
 * runs the title bar left-button action. The retry and payment timers may be null and are
 * cancelled only when present. The redirect timer is cancelled without a null check, so the host
 * must have created it before this dialog is shown.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import kotlin.jvm.internal.Intrinsics;

public final class TimerCancelClickListener implements DialogInterface.OnClickListener {
   public final PaymentsFragment host;
   public final AMSTitleBar.LeftButton leftButton;

   public TimerCancelClickListener(PaymentsFragment host, AMSTitleBar.LeftButton leftButton) {
      this.host = host;
      this.leftButton = leftButton;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      PaymentsFragment host = this.host;
      Intrinsics.checkNotNullParameter(host, "this$0");
      AMSTitleBar.LeftButton leftButton = this.leftButton;
      Intrinsics.checkNotNullParameter(leftButton, "$leftButton");
      CountDownTimer timer = host.getRetryTimer();
      if (timer!= null) {
         timer.cancel();
      }
      CountDownTimer redirectTimer = host.getRedirectTimer();
      redirectTimer.cancel();
      CountDownTimer paymentTimer = host.getPaymentTimer();
      if (paymentTimer!= null) {
         paymentTimer.cancel();
      }
      // Runs only after all three timers are cancelled.
      host.handleLeftButtonClick(leftButton, host);
   }
}
