/*
 * Holds a RelativeLayout root with a title bar and a filter compose view as final fields. The
 * constructor only copies the three references it receives, and getRoot returns the root for
 * attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.posts.AMSFilterComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FilterBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSFilterComposeView filterView;

  public FilterBinding(RelativeLayout rootView, AMSTitleBar titleBar,
      AMSFilterComposeView filterView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.filterView = filterView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
