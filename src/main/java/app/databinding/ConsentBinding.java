/*
 * Builds a typed holder for the consent layout: inflate creates the view tree, and bind checks
 * that its single required child exists before wrapping it. Both paths end in bind, which throws
 * instead of returning a binding with a missing view.
 */
package app.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.obdaria.moviesmafia.R;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.consentview.AMSConsentComposeView;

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

  public static ConsentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the parent supply layout params; attaching
    // is done by hand afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block is exited by break when the lookup fails, falling through to the exception
   * instead of the return.
   */
  public static ConsentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.consent_view;
      AMSConsentComposeView consentView = ViewBindings.findChildViewById(rootView, id);
      if (consentView == null) {
        break missingId;
      }
      return new ConsentBinding((FrameLayout) rootView, consentView);
    }
    // id still holds the id whose lookup failed, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
