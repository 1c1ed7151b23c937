package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.custompages.AMSPageDetailView;

/**
 * Binding for a page detail screen: a frame root with the detail view and an image view.
 */
public final class PageDetailBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSPageDetailView detailView;

  public final ImageView imageView;

  public PageDetailBinding(FrameLayout rootView, AMSPageDetailView detailView, ImageView imageView) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.imageView = imageView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
