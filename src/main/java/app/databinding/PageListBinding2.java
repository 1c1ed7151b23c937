/*
 * Wraps a ConstraintLayout layout holding a page list compose view, a second ComposeView and a
 * ProgressBar. inflate creates the tree from R.layout.page_list_binding2 and passes its root to
 * bind, which requires all three children and throws naming the first absent one. A binding is
 * therefore only ever returned with every field non-null.
 */
package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.obdaria.moviesmafia.R;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompages.AMSPageListComposeView;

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

  /**
   * Inflating with attachToRoot false lets parent supply layout params while keeping attachment in
   * this method; with attachToParent true, parent must be non-null or addView fails.
   */
  public static PageListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_list_binding2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three lookups run in field order and each reassigns id before searching, so the labeled
   * block always exits with id naming the view that was missing.
   */
  public static PageListBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.page_list_view;
      AMSPageListComposeView pageListView = ViewBindings.findChildViewById(rootView, id);
      if (pageListView == null) {
        break missingId;
      }
      // Reached only when page_list_view was found.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      // Last check: if the two compose views were found but progress_bar was not, id holds
      // R.id.progress_bar and the exception names it.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      return new PageListBinding2((ConstraintLayout) rootView, pageListView, composeView, progressBar);
    }
    // Reached only by a break; the normal path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
