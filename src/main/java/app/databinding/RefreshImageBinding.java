/*
 * Wraps a ConstraintLayout layout containing an ImageView and a SwipeRefreshLayout. inflate
 * creates the tree from R.layout.refresh_image and passes the root to bind, which requires both
 * children and throws naming the first missing one, so a returned binding has both fields set.
 */
package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.obdaria.moviesmafia.R;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class RefreshImageBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView imageView;

  public final SwipeRefreshLayout refreshLayout;

  public RefreshImageBinding(ConstraintLayout rootView, ImageView imageView,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so parent's layout params apply, then attaches by hand;
   * parent must be non-null when attachToParent is true.
   */
  public static RefreshImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.refresh_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches among rootView's children, and each miss breaks out of the labeled
   * block with id still naming that view.
   */
  public static RefreshImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      // Checked only after image_view was found; if this lookup fails, id holds
      // R.id.refresh_layout and the exception names it.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      return new RefreshImageBinding((ConstraintLayout) rootView, imageView, refreshLayout);
    }
    // getResourceName gives the readable package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
