package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.forgotPassword.AMSForgetPasswordComposeView;

/**
 * Binding for a password recovery screen: a relative layout root with the recovery view and a
 * progress bar.
 */
public final class ForgotPasswordBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AMSForgetPasswordComposeView forgotPasswordView;

  public final ProgressBar progressBar;

  public ForgotPasswordBinding(RelativeLayout rootView,
      AMSForgetPasswordComposeView forgotPasswordView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.forgotPasswordView = forgotPasswordView;
    this.progressBar = progressBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
