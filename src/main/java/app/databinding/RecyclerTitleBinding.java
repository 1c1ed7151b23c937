/*
 * Keeps a FrameLayout root with a RecyclerView and a title bar as final fields. The constructor
 * stores exactly what it is handed, and getRoot returns the root as a plain View.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class RecyclerTitleBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final RecyclerView recyclerView;

  public final AMSTitleBar titleBar;

  public RecyclerTitleBinding(FrameLayout rootView, RecyclerView recyclerView,
      AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
