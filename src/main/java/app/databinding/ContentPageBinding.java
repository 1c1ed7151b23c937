/*
 * Carries typed references to the seventeen views of a content page under a FrameLayout root: a
 * title bar, header, body and footer containers, three images, four text views, a button, two
 * linear layouts, a scroll view and a progress bar. There is no inflate or bind here, so whoever
 * builds it must find each view first and pass it in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class ContentPageBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSButtonView button;

  public final AMSTitleBar titleBar;

  public final RelativeLayout headerLayout;

  public final RelativeLayout bodyLayout;

  public final RelativeLayout footerLayout;

  public final ImageView icon;

  public final ImageView banner;

  public final ImageView avatar;

  public final LinearLayout listLayout;

  public final LinearLayout buttonsLayout;

  public final NestedScrollView scrollView;

  public final ProgressBar progressBar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView descriptionText;

  public final TextView actionText;

  /**
   * Several parameters share a type (three RelativeLayouts, three ImageViews, two LinearLayouts,
   * four TextViews), so swapping two of them still compiles but binds the wrong views; keep
   * argument order matched to the declared parameters. Nothing is checked for null.
   */
  public ContentPageBinding(FrameLayout rootView, AMSButtonView button, AMSTitleBar titleBar,
      RelativeLayout headerLayout, RelativeLayout bodyLayout, RelativeLayout footerLayout,
      ImageView icon, ImageView banner, ImageView avatar, LinearLayout listLayout,
      LinearLayout buttonsLayout, NestedScrollView scrollView, ProgressBar progressBar,
      TextView titleText, TextView subtitleText, TextView descriptionText, TextView actionText) {
    this.rootView = rootView;
    this.button = button;
    this.titleBar = titleBar;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.icon = icon;
    this.banner = banner;
    this.avatar = avatar;
    this.listLayout = listLayout;
    this.buttonsLayout = buttonsLayout;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.actionText = actionText;
  }

  /**
   * Returns the FrameLayout stored at construction as a plain View, which is what gets added to a
   * window or parent.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }
}
