/*
 * Click handler for a gallery thumbnail. It moves the fragment's pager to the tapped position and
 * tells the fragment which image is now selected.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.databinding.DashboardBinding;

import java.util.ArrayList;
import java.util.List;

public final class PageTabClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;
    public final int position;
    public final List list;

    public PageTabClickListener(GalleryFragment fragment, int position, List list) {
        this.fragment = fragment;
        this.position = position;
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        ViewPager2 viewPager = ((DashboardBinding) fragment.getBinding()).viewPager;
        viewPager.setCurrentItem(position);
        // The list is cast to ArrayList, so it must be one at runtime or the cast throws
        // ClassCastException.
        fragment.selectImage(position, (ArrayList) list);
    }
}
