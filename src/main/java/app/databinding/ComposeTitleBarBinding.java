/*
 * Keeps a ConstraintLayout root together with a title bar, a ComposeView and a ProgressBar as
 * final fields. The caller must locate each view and pass it in parameter order, since the
 * constructor does no lookup, null check or type check of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class ComposeTitleBarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AMSTitleBar titleBar;

  public final ComposeView composeView;

  public final ProgressBar progressBar;

  public ComposeTitleBarBinding(ConstraintLayout rootView, AMSTitleBar titleBar,
      ComposeView composeView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.composeView = composeView;
    this.progressBar = progressBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
