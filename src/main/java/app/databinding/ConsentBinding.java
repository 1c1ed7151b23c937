package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.consentview.AMSConsentComposeView;

/**
 * Binding for a consent screen: a frame root holding one consent view.
 */
public final class ConsentBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final AMSConsentComposeView consentView;

  public ConsentBinding(FrameLayout rootView, AMSConsentComposeView consentView) {
    this.rootView = rootView;
    this.consentView = consentView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
