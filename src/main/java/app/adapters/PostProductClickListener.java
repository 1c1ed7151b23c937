/*
 * Shared click handler whose integer action picks one of two behaviours. Action 0 passes a post to
 * a callback, and any other value opens a product through DashboardFragment.openProduct.
 */
package app.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.postsData.PostsDataItem;
import app.ui.DashboardFragment;

public final class PostProductClickListener implements View.OnClickListener {
    // selects which of the click actions below this listener performs
    public final int action;
    public final Object receiver;
    public final Object argument;

    /**
     * Action 0 expects a Function1 and a PostsDataItem; any other value expects a
     * DashboardFragment and a Value.
     */
    public PostProductClickListener(int action, Object receiver, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // Receiver and argument are cast without checks, so a mismatch with the action throws
        // ClassCastException on click rather than at construction.
        switch (action) {
            case 0: {
                Function1 onPostSelected = (Function1) receiver;
                PostsDataItem item = (PostsDataItem) argument;
                onPostSelected.invoke(item);
                return;
            }
            default: {
                DashboardFragment fragment = (DashboardFragment) receiver;
                Value product = (Value) argument;
                // This listener always passes an empty string as the second argument to
                // openProduct.
                fragment.openProduct(product, "");
                return;
            }
        }
    }
}
