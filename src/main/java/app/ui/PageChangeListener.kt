/*
 * On each page selection, passes the new position and the fragment's images to selectImage.
 */
package app.ui

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(private val fragment: GalleryFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.selectImage(position, fragment.images)
    }

}
