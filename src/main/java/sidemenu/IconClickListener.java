/*
 * Click handler whose which code decides how its two untyped payloads are read. Code 0 forwards a
 * side menu item to the adapter's listener, 1 sends a coupon to the coupon adapter's action with
 * true, and any other code opens a post list from a dashboard item. If a payload is the wrong type
 * for its code, the click fails with a cast exception.
 */
package sidemenu;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.adapters.AppliedCouponAdapter;
import app.ui.DashboardFragment;
import app.ui.BlogPostsFragment;
import app.ui2.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem;
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement;

import com.obvomex.baselibrary.model.AMSSideMenuItem;

public final class IconClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and every code other than 0 and 1 takes the dashboard branch.
     */
    public final int which;
    public final Object data;
    public final Object data2;

    public IconClickListener(int _which, Object data, Object data2) {
        this.which = _which;
        this.data = data;
        this.data2 = data2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (which) {
            case 0: {
                SideMenuAdapter sideMenuAdapter = (SideMenuAdapter) data;
                AMSSideMenuItem sideMenuItem = (AMSSideMenuItem) data2;
                Intrinsics.checkNotNullParameter(sideMenuAdapter, "this$0");
                Intrinsics.checkNotNullParameter(sideMenuItem, "$item");
                // A missing listener ends the click quietly, and any exception the listener throws
                // is printed and dropped.
                try {
                    SideMenuItemListener sideMenuItemListener = sideMenuAdapter.getListener();
                    if (sideMenuItemListener != null) {
                        sideMenuItemListener.onItemToggled(sideMenuItem);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                AppliedCouponAdapter appliedCouponAdapter =  (AppliedCouponAdapter) this.data;
                CouponModelElement couponModelElement =  (CouponModelElement) this.data2;
                Intrinsics.checkNotNullParameter(appliedCouponAdapter, "this$0");
                Intrinsics.checkNotNullParameter(couponModelElement, "$item");
                // This passes true, while ItemListener's coupon branch passes false to the same
                // action.
                appliedCouponAdapter.getOnCouponAction().invoke(couponModelElement, Boolean.TRUE);
                return;
            }
            default: {
                BaseFragment dashboardFragment = (DashboardFragment) data;
                DashboardDataItem dashboardDataItem = (DashboardDataItem) data2;
                Intrinsics.checkNotNullParameter(dashboardFragment, "this$0");
                Intrinsics.checkNotNullParameter(dashboardDataItem, "$dashboardData");
                BlogPostsFragment postComposeListFragment = new BlogPostsFragment();
                Bundle bundle = new Bundle();
                String labell = dashboardDataItem.getLabel();
                // A null label becomes an empty postTitle.
                if (labell == null) {
                    labell = "";
                }
                // HTML markup in the label is rendered to plain text, so a label such as
                // <b>News</b> is stored as News.
                bundle.putString("postTitle", Html.fromHtml(labell, 0).toString());
                // The fragment gets its arguments before it is handed to the dashboard to be
                // shown.
                postComposeListFragment.setArguments(bundle);
                dashboardFragment.showFragment(postComposeListFragment);
                return;
            }
        }
    }
}
