/*
 * Holds a RelativeLayout root with a title bar, a redeem-rewards compose view and a ProgressBar.
 * All four are fixed at construction without checks, so a null passed in stays null, and getRoot
 * returns the RelativeLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class RedeemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSRedeemRewardsComposeView redeemView;

  public final ProgressBar progressBar;

  public RedeemBinding(RelativeLayout rootView, AMSTitleBar titleBar,
      AMSRedeemRewardsComposeView redeemView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.redeemView = redeemView;
    this.progressBar = progressBar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
