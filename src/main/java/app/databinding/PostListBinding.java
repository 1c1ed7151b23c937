/*
 * Wraps the post-list layout, a FrameLayout root with a title bar and a post list compose view.
 * inflate builds the tree and passes its root to bind, which checks both children in order and
 * throws naming the first one missing, so a returned binding has both fields set.
 */
package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.obdaria.moviesmafia.R;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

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

  /**
   * Inflates without attaching so the parent's layout params apply, then adds the root manually;
   * parent must be non-null when attachToParent is true.
   */
  public static PostListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The title bar is checked first; a break from any failed lookup skips the return and reaches
   * the throw with id set.
   */
  public static PostListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      AMSTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only if title_bar was found; if this lookup fails, id is R.id.post_list_view when the
      // message is built.
      id = R.id.post_list_view;
      AMSPostListComposeView postListView = ViewBindings.findChildViewById(rootView, id);
      if (postListView == null) {
        break missingId;
      }
      return new PostListBinding((FrameLayout) rootView, titleBar, postListView);
    }
    // Converts the numeric id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
