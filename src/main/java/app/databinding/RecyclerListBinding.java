/*
 * Collects the views of a list screen under a FrameLayout root: two linear layouts, a title bar,
 * three icons, a ProgressBar, a RecyclerView and a SwipeRefreshLayout. The constructor only copies
 * references, and no lookup or inflate happens here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class RecyclerListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final LinearLayout topLayout;

  public final LinearLayout bottomLayout;

  public final AMSTitleBar titleBar;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * Ten arguments, with pairs and triples of the same type (two LinearLayouts, three ImageViews),
   * so the caller must keep their order aligned with the parameters; swapped icons or layouts
   * still compile but point at the wrong views.
   */
  public RecyclerListBinding(FrameLayout rootView, LinearLayout topLayout,
      LinearLayout bottomLayout, AMSTitleBar titleBar, ImageView firstIcon, ImageView secondIcon,
      ImageView thirdIcon, ProgressBar progressBar, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.titleBar = titleBar;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
