/*
 * Pairs a FrameLayout root with a title bar, a ComposeView and a ProgressBar as final fields.
 * There is no inflate or bind here, so the binding only holds views that whoever calls the
 * constructor has already found and passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class ComposeTitleProgressBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSTitleBar titleBar;

  public final ComposeView composeView;

  public final ProgressBar progressBar;

  public ComposeTitleProgressBinding(FrameLayout rootView, AMSTitleBar titleBar,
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
