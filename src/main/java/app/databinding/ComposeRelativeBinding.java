/*
 * Bundles a RelativeLayout root with a ComposeView, a title bar and a ProgressBar from one layout.
 * All four references are set once at construction and never reassigned, and getRoot returns the
 * RelativeLayout as a plain View for the ViewBinding contract.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class ComposeRelativeBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ComposeView composeView;

  public final AMSTitleBar titleBar;

  public final ProgressBar progressBar;

  public ComposeRelativeBinding(RelativeLayout rootView, ComposeView composeView,
      AMSTitleBar titleBar, ProgressBar progressBar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.titleBar = titleBar;
    this.progressBar = progressBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
