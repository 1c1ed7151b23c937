/*
 * Runnable that opens TransactionFragment on the payments fragment, passing the result flag
 * captured at construction under the is_success argument.
 */
package app.ui;

import android.os.Bundle;

import app.ui2.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OrderResultNavigator implements Runnable {
   public final PaymentsFragment host;
   public final boolean isSuccess;

   public OrderResultNavigator(PaymentsFragment host, boolean isSuccess) {
      this.host = host;
      this.isSuccess = isSuccess;
   }

   @Override
   public final void run() {
      BaseFragment host = this.host;
      Intrinsics.checkNotNullParameter(host, "this$0");
      TransactionFragment transactionFragment = new TransactionFragment();
      Bundle bundle = new Bundle();
      // The flag is fixed when the runnable is built, so the runnable must be created only after
      // the payment outcome is known.
      bundle.putBoolean("is_success", this.isSuccess);
      transactionFragment.setArguments(bundle);
      host.showFragment(transactionFragment);
   }
}
