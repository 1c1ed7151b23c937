/*
 * Click listener for the orders screen that opens DashboardFragment when loggedIn is true and
 * LoginFragment otherwise. The flag is fixed at construction, so a later login is not reflected
 * until a new listener is made.
 */
package app.ui;

import android.view.View;

import app.ui2.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LoginNavigationClickListener implements View.OnClickListener {
   public final boolean loggedIn;
   public final MyOrdersFragment host;

   public LoginNavigationClickListener(boolean isEmptyVisible, MyOrdersFragment fragment) {
      this.loggedIn = isEmptyVisible;
      this.host = fragment;
   }

   @Override
   public final void onClick(View view) {
      BaseFragment host = this.host;
      Intrinsics.checkNotNullParameter(host, "this$0");
      if (loggedIn) {
         host.showFragment(new DashboardFragment());
      } else {
         host.showFragment(new LoginFragment());
      }

   }
}
