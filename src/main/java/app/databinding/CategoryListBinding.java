/*
 * Holds direct references to the views of a layout rooted in a FrameLayout: a custom category list
 * and a SwipeRefreshLayout. The constructor only stores what it is given, and getRoot hands back
 * the root for attaching to a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView;

public final class CategoryListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSCustomCategoryListView categoryList;

  public final SwipeRefreshLayout refreshLayout;

  public CategoryListBinding(FrameLayout rootView, AMSCustomCategoryListView categoryList,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
