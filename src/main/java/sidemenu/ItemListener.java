/*
 * Click handler whose which code decides how its two untyped payloads are read. Code 0 handles
 * side menu rows, 1 sends a coupon to the coupon adapter's action with false, 2 passes a product's
 * id and name to a callback, and any other code opens a product from the dashboard. If a payload
 * is the wrong type for its code, the cast fails on click.
 */
package sidemenu;

import android.view.View;

import app.adapters.AppliedCouponAdapter;
import app.ui.DashboardFragment;

import kotlin.jvm.internal.Intrinsics;

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement;

import kotlin.jvm.functions.Function2;

import com.obvomex.baselibrary.model.AMSSideMenuItem;

import java.util.Collection;

public final class ItemListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and every code above 2 falls to the dashboard branch.
     */
    public final int which;
    public final Object data;
    public final Object data2;

    public ItemListener(int _which, Object data, Object data2) {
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
                try {
                    // With no listener set, the click does nothing, and not even the toggle
                    // function runs.
                    if (sideMenuAdapter.getListener() != null) {
                        // Items with children expand instead of being selected, unless flagged clickable
                        if (!sideMenuItem.getClickable()) {
                            // A null or empty children list counts as no children. For example, a
                            // non-clickable item with two children is toggled, while one with none
                            // goes to the listener.
                            Collection collection = (Collection) sideMenuItem.getChildren();
                            boolean z = true;
                            if (!(collection == null || collection.isEmpty())) {
                                z = false;
                            }
                            if (!z) {
                                sideMenuAdapter.getOnItemToggled().invoke(sideMenuItem);
                                return;
                            }
                        }
                        SideMenuItemListener sideMenuItemListener = sideMenuAdapter.getListener();
                        // The listener is checked again because it was fetched a second time.
                        Intrinsics.checkNotNull(sideMenuItemListener);
                        sideMenuItemListener.onItemToggled(sideMenuItem);
                        return;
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
                // This passes false, while IconClickListener's coupon branch passes true to the
                // same action.
                appliedCouponAdapter.getOnCouponAction().invoke(couponModelElement, Boolean.FALSE);
                return;
            }
            case 2: {
                Function2 function2 = (Function2) data;
                Value value = (Value) data2;
                Intrinsics.checkNotNullParameter(function2, "$onProductSelected");
                Intrinsics.checkNotNullParameter(value, "$product");
                // The id is sent as text, so an id of 42 with a null name gives the callback
                // ("42", "").
                String valueOf = String.valueOf(value.getId());
                String name = value.getName();
                if (name == null) {
                    name = "";
                }
                function2.invoke(valueOf, name);
                return;
            }
            default: {
                DashboardFragment dashboardFragment = (DashboardFragment) data;
                Value value = (Value) data2;
                Intrinsics.checkNotNullParameter(dashboardFragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "$product");
                // The second argument is always an empty string here.
                dashboardFragment.openProduct(value, "");
                return;
            }
        }
    }
}
