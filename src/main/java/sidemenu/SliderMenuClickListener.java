/*
 * Click handler whose which code picks its action. Code 0 reports a header click to the slider
 * menu's listener, 1 reports a BACK left-button press from the web view title bar, and any other
 * code toggles the checkout page's account section together with its avatar icon. The single
 * payload must match the code, or the cast fails on click. SliderMenuTapListener has the same
 * structure but uses footer and MENU in its first two branches.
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

public final class SliderMenuClickListener  implements View.OnClickListener {

    public final int which;
    /**
     * The only payload, and its expected type depends on which.
     */
    public final Object data;

    /**
     * Takes the payload first and the code second, the reverse of ItemListener and
     * IconClickListener.
     */
    public SliderMenuClickListener(Object data, int _which) {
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
                // With no slider menu listener registered, the header click is ignored.
                if (sliderMenuListener == null) {
                    return;
                }
                sliderMenuListener.onHeaderClick();
                return;
            }
            case 1: {
                AMSWebViewTitleBar aMSWebViewTitleBar = (AMSWebViewTitleBar) data;
                Intrinsics.checkNotNullParameter(aMSWebViewTitleBar, "this$0");
                // Any exception from the title bar listener is printed and swallowed, so it never
                // leaves the click.
                try {
                    TitleBarListener titleBarListener = aMSWebViewTitleBar.getTitleBarListener();
                    if (titleBarListener == null) {
                        return;
                    }
                    titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.BACK);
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
                // requireContext throws if the fragment is not attached. The tap animation starts
                // on the avatar before the state flips and its image is swapped.
                Animation loadAnimation = AnimationUtils.loadAnimation(checkoutFieldsFragment.requireContext(), R.anim.view_tap);
                contentPageBinding.avatar.startAnimation(loadAnimation);

                // The flag and the icon change together: visible becomes hidden with the unchecked
                // radio icon, and hidden becomes visible with the checked one.
                if (checkoutFieldsFragment.getAccountSectionVisible()) {
                    checkoutFieldsFragment.setAccountSectionVisible(false);
                    ContentPageBinding contentPageBinding1 = (ContentPageBinding) checkoutFieldsFragment.getBinding();
                    Context context = checkoutFieldsFragment.requireContext();
                    // The drawable is loaded from the fragment's current context on each click
                    // rather than cached.
                    Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.ic_radio_unchecked);
                    contentPageBinding1.avatar.setImageDrawable(drawable2);

                } else {
                    checkoutFieldsFragment.setAccountSectionVisible(true);
                    ContentPageBinding contentPageBinding1 = (ContentPageBinding) checkoutFieldsFragment.getBinding();
                    Context context = checkoutFieldsFragment.requireContext();
                    // This is the checked icon for the newly visible state, the counterpart of the
                    // unchecked icon in the other branch.
                    Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.ic_radio_checked_2);
                    contentPageBinding1.avatar.setImageDrawable(drawable2);

                }
                return;
            }
        }
    }
}
