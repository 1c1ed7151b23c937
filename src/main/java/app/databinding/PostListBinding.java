package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Binding for a post list screen: a frame root with a title bar and the compose-based post list.
 */
public final class PostListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSPostListComposeView postListView;

  public PostListBinding(FrameLayout rootView, AMSTitleBar titleBar,
      AMSPostListComposeView postListView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.postListView = postListView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
