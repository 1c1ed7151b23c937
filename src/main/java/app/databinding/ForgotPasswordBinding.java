/*
 * Wraps the forgot-password layout, a RelativeLayout root with a compose view and a ProgressBar.
 * bind finds both children and builds the binding only when both are present; there is no inflate
 * method here, so the caller inflates the layout and passes its root.
 */
package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.obdaria.moviesmafia.R;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.forgotPassword.AMSForgetPasswordComposeView;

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

  /**
   * Looks the two views up in order; the labeled block lets any failed lookup break out with id
   * still set to that view's id.
   */
  public static ForgotPasswordBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.forgot_password_view;
      AMSForgetPasswordComposeView forgotPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordView == null) {
        break missingId;
      }
      // Reusing id is what makes the error precise: if the compose view is found but progress_bar
      // is not, id now holds R.id.progress_bar and the exception names it.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      return new ForgotPasswordBinding((RelativeLayout) rootView, forgotPasswordView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
