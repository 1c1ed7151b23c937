/*
 * Click handler that matches SliderMenuClickListener except in its first two branches. Code 0
 * reports a footer click to the slider menu's listener, 1 reports a MENU left-button press from
 * the web view title bar, and any other code toggles the checkout account section together with
 * its avatar icon. The payload's type must match the code, or the cast fails on click.
 */
package sidemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui.CheckoutFieldsFragment;
import app.databinding.ContentPageBinding;

import kotlin.jvm.internal.Intrinsics;

import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;
import com.obdaria.moviesmafia.R;

import androidx.core.content.ContextCompat;

import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener;

public final class SliderMenuTapListener  implements View.OnClickListener {

    public final int which;
    /**
     * The only payload, and its expected type depends on which.
     */
    public final Object data;

    /**
     * Takes the payload first and the code second, the same order as SliderMenuClickListener.
     */
    public SliderMenuTapListener(Object data, int _which) {
        this.which = _which;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (which) {
            case 0: {
                AMSNewSliderMenu amsNewSliderMenu = (AMSNewSliderMenu) data;
                Intrinsics.checkNotNullParameter(amsNewSliderMenu, "this$0");
                SliderMenuListener sliderMenuListener = amsNewSliderMenu.getSliderMenuListener();
                // With no slider menu listener registered, the footer click is ignored.
                if (sliderMenuListener == null) {
                    return;
                }
                sliderMenuListener.onFooterClick();
                return;
            }
            // Menu click, reported as the MENU left button. Any exception the listener throws is
            // printed and swallowed.
            case 1: {
                AMSWebViewTitleBar aMSWebViewTitleBar = (AMSWebViewTitleBar) data;
                // The title bar is checked for null before its listener is read.
                Intrinsics.checkNotNullParameter(aMSWebViewTitleBar, "this$0");
                try {
                    TitleBarListener titleBarListener = aMSWebViewTitleBar.getTitleBarListener();
                    if (titleBarListener == null) {
                        return;
                    }
                    titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.MENU);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                CheckoutFieldsFragment checkoutFieldsFragment = (CheckoutFieldsFragment) data;
                Intrinsics.checkNotNullParameter(checkoutFieldsFragment, "this$0");
                ContentPageBinding contentPageBinding = (ContentPageBinding) checkoutFieldsFragment.getBinding();
                // requireContext throws if the fragment is not attached. The tap animation plays
                // on the avatar before its image is replaced below.
                Animation loadAnimation = AnimationUtils.loadAnimation(checkoutFieldsFragment.requireContext(), R.anim.view_tap);
                contentPageBinding.avatar.startAnimation(loadAnimation);

                // The current visibility flag decides the new state, so repeated taps alternate
                // between shown and hidden.
                if (checkoutFieldsFragment.getAccountSectionVisible()) {
                    checkoutFieldsFragment.setAccountSectionVisible(false);
                    ContentPageBinding contentPageBinding1 = (ContentPageBinding) checkoutFieldsFragment.getBinding();
                    Context context = checkoutFieldsFragment.requireContext();
                    // Hiding the section shows the unchecked radio icon.
                    Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.ic_radio_unchecked);
                    contentPageBinding1.avatar.setImageDrawable(drawable2);

                } else {
                    checkoutFieldsFragment.setAccountSectionVisible(true);
                    ContentPageBinding contentPageBinding1 = (ContentPageBinding) checkoutFieldsFragment.getBinding();
                    Context context = checkoutFieldsFragment.requireContext();
                    // Showing the section shows the checked radio icon.
                    Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.ic_radio_checked_2);
                    contentPageBinding1.avatar.setImageDrawable(drawable2);

                }
                return;
            }
        }
    }
}
