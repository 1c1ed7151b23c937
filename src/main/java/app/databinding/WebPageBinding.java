/*
 * Groups a FrameLayout root with a title bar, a web view and a second FrameLayout held as
 * container. Since root and container share a type, the caller must pass them in constructor
 * order, as nothing here looks up or checks views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.webview.AMSWebView;

public final class WebPageBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSWebView webView;

  public final FrameLayout container;

  public WebPageBinding(FrameLayout rootView, AMSTitleBar titleBar, AMSWebView webView,
      FrameLayout container) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.webView = webView;
    this.container = container;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
