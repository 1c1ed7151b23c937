/*
 * Click handler for a side menu row's arrow. At root level it expands or collapses the row's sub
 * menu in place, and otherwise it hands the item to the adapter's toggle function. The open or
 * closed state is kept only in the sub menu view's visibility, and the two arrow images are
 * flipped to match it.
 */
package sidemenu;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.obvomex.baselibrary.model.AMSSideMenuItem;

public final class ArrowClickListener implements View.OnClickListener {
    /**
     * The adapter, row holder, adapter position and item are captured when the listener is built,
     * and the position is not read again at click time.
     */
    public final SideMenuAdapter owner;
    public final SideMenuAdapter.ItemViewHolder holder;
    public final int position;
    public final AMSSideMenuItem sideMenuItem;

    public ArrowClickListener(SideMenuAdapter owner, SideMenuAdapter.ItemViewHolder holder, int position, AMSSideMenuItem sideMenuItem) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.sideMenuItem = sideMenuItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.position;
        SideMenuAdapter owner = this.owner;
        // Each captured value is checked before use, and the check throws on null.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        SideMenuAdapter.ItemViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        View subMenuRecycler = holder.getSubMenuRecycler();
        AMSSideMenuItem sideMenuItem = this.sideMenuItem;
        Intrinsics.checkNotNullParameter(sideMenuItem, "$item");
        if (owner.isRootLevel()) {
            try {
                try {
                    // Visible means open, so a click on an open row closes it, and any other
                    // visibility, gone or invisible, opens it.
                    boolean expanded = subMenuRecycler.getVisibility() == View.VISIBLE;
                    ImageView arrowUp = holder.getArrowUp();
                    ImageView arrowDown = holder.getArrowDown();
                    if (expanded) {
                        // Collapse the open sub menu
                        Log.i("Base Library", "Inside  CLicked 1 ");
                        arrowDown.setVisibility(View.VISIBLE);
                        arrowUp.setVisibility(View.GONE);
                        subMenuRecycler.setVisibility(View.GONE);
                    } else {
                        // Fill and show the sub menu
                        Log.i("Base Library", "Inside  CLicked 2");
                        arrowDown.setVisibility(View.GONE);
                        arrowUp.setVisibility(View.VISIBLE);
                        // The sub menu rows for this position are bound before the view is made
                        // visible.
                        owner.bindSubMenu(holder, position);
                        subMenuRecycler.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even if the toggle above threw, because the inner catch swallows the
                // error, so the listener hears of both opening and closing.
                SideMenuItemListener sideMenuItemListener = owner.getListener();
                if (sideMenuItemListener != null) {
                    sideMenuItemListener.onItemToggled(sideMenuItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below root level nothing is shown or hidden here, and the adapter's toggle function
            // decides what happens.
            owner.getOnItemToggled().invoke(sideMenuItem);
        }
    }
}
