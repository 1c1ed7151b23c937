/*
 * Shared click handler whose integer action picks one of two behaviours, with receiver and
 * argument cast to the types that action expects. Action 0 passes a page Value to a one-argument
 * callback. Every other value opens a new BlogPostsFragment through the DashboardFragment's
 * showFragment, titled by the dashboard item's label.
 */
package app.adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.ui2.BaseFragment;
import kotlin.jvm.functions.Function1;
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import app.ui.DashboardFragment;
import app.ui.BlogPostsFragment;

public final class DashboardClickListener implements View.OnClickListener {
    // selects which of the click actions below this listener performs
    public final int action;
    public final Object receiver;
    public final Object argument;

    /**
     * Action 0 expects a Function1 and a Value; any other value expects a DashboardFragment
     * and a DashboardDataItem.
     */
    public DashboardClickListener(int action, Object receiver, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // The casts throw ClassCastException on click if the constructor was given objects that do
        // not match the chosen action.
        switch (action) {
            case 0: {
                Function1 onPageSelected = (Function1) receiver;
                Value page = (Value) argument;
                onPageSelected.invoke(page);
                return;
            }
            default: {
                BaseFragment fragment = (DashboardFragment) receiver;
                DashboardDataItem dashboardData = (DashboardDataItem) argument;
                BlogPostsFragment postsFragment = new BlogPostsFragment();
                Bundle bundle = new Bundle();
                String label = dashboardData.getLabel();
                // The label may hold HTML, so it is converted to plain text (flag 0 is
                // Html.FROM_HTML_MODE_LEGACY). A null label gives an empty title.
                bundle.putString("postTitle", Html.fromHtml(label == null ? "" : label, 0).toString());
                bundle.putBoolean("is_sticky", true);
                postsFragment.setArguments(bundle);
                fragment.showFragment(postsFragment);
                return;
            }
        }
    }
}
