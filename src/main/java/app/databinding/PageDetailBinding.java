/*
 * Wraps the page-detail layout, a FrameLayout root holding a detail view and an ImageView named
 * ivTimeout. inflate creates the tree and defers to bind, which requires both children and throws
 * naming the first one it cannot find.
 */
package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.obdaria.moviesmafia.R;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompages.AMSPageDetailView;

public final class PageDetailBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSPageDetailView detailView;

  public final ImageView ivTimeout;

  public PageDetailBinding(FrameLayout rootView, AMSPageDetailView detailView, ImageView ivTimeout) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.ivTimeout = ivTimeout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the parent's layout params still apply, then adds the root by
   * hand; parent must be non-null when attachToParent is true.
   */
  public static PageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and any miss breaks out of the labeled block with id set to
   * that view's id.
   */
  public static PageDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.detail_view;
      AMSPageDetailView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }
      // If detail_view is found but iv_timeout is not, id now holds R.id.iv_timeout and the
      // exception names it; the detail view is never wrapped on its own.
      id = R.id.iv_timeout;
      ImageView ivTimeout = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout == null) {
        break missingId;
      }
      return new PageDetailBinding((FrameLayout) rootView, detailView, ivTimeout);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
