/*
 * Routes a click to one of five actions, chosen by the kind given at construction, and casts the
 * single stored object to the type that kind expects. Kinds 1 to 4 open a settings view's terms
 * screen, open a side menu's contact screen, press a web view title bar's menu button, or toggle a
 * checkout fragment's shipping section. Every other kind, including 0, opens a filter screen from
 * a product detail fragment. Where a listener is looked up and is null, the click does nothing.
 */
package app.pages;

import android.view.View;

import com.obvomex.baselibrary.settings.AMSSettingView;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;

import app.ui.CheckoutFieldsFragment;
import app.ui.FilterHostFragment;
import app.ui.ProductDetailFragment;
import app.ui2.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import com.obvomex.baselibrary.settings.SettingsListener;
import sidemenu.SideMenuListener;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Values outside 1 to 4 fall through to the default branch.
     */
    public final int kind;
    /**
     * Target of the action; a type that does not match the kind fails with a ClassCastException
     * when clicked.
     */
    public final Object view;

    public MenuClickListener(Object obj, int i) {
        this.kind = i;
        this.view = obj;
    }

    @Override
    public final void onClick(View view) {
        Object view2 = this.view;

        switch (this.kind) {


            case 1:

                AMSSettingView aMSSettingView = (AMSSettingView) view2;
                Intrinsics.checkNotNullParameter(aMSSettingView, "this$0");
                SettingsListener settingsListener = aMSSettingView.getSettingsListener();
                if (settingsListener != null) {
                    settingsListener.openTermsScreen();
                }

                return;

            case 2:

                AMSSideMenuView aMSSideMenuView = (AMSSideMenuView) view2;
                Intrinsics.checkNotNullParameter(aMSSideMenuView, "this$0");
                SideMenuListener sideMenuListener = aMSSideMenuView.getSideMenuListener();
                if (sideMenuListener != null) {
                    sideMenuListener.openContactScreen();
                }

                return;
            case 3:

                AMSWebViewTitleBar aMSWebViewTitleBar = (AMSWebViewTitleBar) view2;
                Intrinsics.checkNotNullParameter(aMSWebViewTitleBar, "this$0");
                // Exceptions from the title-bar listener are printed and swallowed.
                try {
                    AMSTitleBar.TitleBarListener titleBarListener = aMSWebViewTitleBar.getTitleBarListener();
                    if (titleBarListener != null) {
                        // The left-button event sent from here always carries MENU.
                        titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.MENU);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return;
            case 4:

                CheckoutFieldsFragment checkoutFieldsFragment = (CheckoutFieldsFragment) view2;
                int i8 = CheckoutFieldsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(checkoutFieldsFragment, "this$0");
                // This branch only null-checks and delegates; the shipping logic lives in
                // toggleShipping.
                checkoutFieldsFragment.toggleShipping();

                return;

            default:

                // The cast requires a ProductDetailFragment, although only BaseFragment's
                // showFragment is then used.
                BaseFragment this$0 = (ProductDetailFragment) view2;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                
                // A new FilterHostFragment is created on every click.
                this$0.showFragment(new FilterHostFragment());
                return;

        }
    }
}
