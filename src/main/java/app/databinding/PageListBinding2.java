package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompages.AMSPageListComposeView;

/**
 * Binding whose root is a ConstraintLayout holding a page list view, a separate compose view and a
 * progress bar.
 */
public final class PageListBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AMSPageListComposeView pageListView;

  public final ComposeView composeView;

  public final ProgressBar progressBar;

  public PageListBinding2(ConstraintLayout rootView, AMSPageListComposeView pageListView,
      ComposeView composeView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.pageListView = pageListView;
    this.composeView = composeView;
    this.progressBar = progressBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
