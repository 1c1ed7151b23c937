/*
 * Holds a RelativeLayout root and a settings compose view as final fields. The constructor stores
 * both references unchecked, and getRoot returns the root for attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.settings.AMSSettingViewCompose;

public final class SettingsBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AMSSettingViewCompose settingsView;

  public SettingsBinding(RelativeLayout rootView, AMSSettingViewCompose settingsView) {
    this.rootView = rootView;
    this.settingsView = settingsView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
