/*
 * Click handler that logs the tapped item with its position and asks the adapter's listener to
 * open that item's child categories.
 */
package app.pages;

import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same logging and listener lookup as kind 0 of ItemClickListener, but asks to open the children
 * instead of reporting onItemSelected.
 */
public final class ProductClickListener implements View.OnClickListener {
    public final int position;
    public final PageItem item;
    public final ItemAdapter owner;

    public ProductClickListener(int i, PageItem pageItem, ItemAdapter itemAdapter) {
        this.position = i;
        this.item = pageItem;
        this.owner = itemAdapter;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        PageItem pageItem = this.item;
        // These null checks run before the try block, so a null item or adapter still throws.
        Intrinsics.checkNotNullParameter(pageItem, "$item");
        ItemAdapter itemAdapter = this.owner;
        Intrinsics.checkNotNullParameter(itemAdapter, "this$0");
        try {
            // The message joins the position, the item's string form and its title, e.g. position
            // 4 starts "Inside  CLicked4----".
            String mst = "Inside  CLicked" + i + "----" + pageItem + "-----" + pageItem.getTitle();

            Intrinsics.checkNotNullParameter(mst, "message");
            Log.i("Base Library", mst);
            PageItemListener listener = itemAdapter.listener;
            // Without a listener, the click is only logged.
            if (listener != null) {
                listener.openChildCategories(pageItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
