/*
 * Routes taps for three kinds of views. Kind 3 is used on the cart screen: it checks connectivity,
 * then opens redeem rewards for a logged-in user and the login screen otherwise. Kind 2 sends a
 * close event to a title bar's listener. Any other kind opens a browser sign-in page tagged with
 * the device's Android ID and enqueues a one-time LoginWorkerClass job through WorkManager.
 */
package app.cart.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.services.LoginWorkerClass;

import ads.ShopUtils;
import app.ui.CartFragment;
import app.ui.GettingStartedFragment;
import app.ui.LoginFragment;
import app.ui.RedeemRewardsFragment;
import app.viewmodel.FlagsViewModel;

import java.util.Collections;

// Click listener shared by several screens; kind selects the action.
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Only 3 and 2 have their own cases; every other value runs the default sign-in branch, which
     * sits between them in the switch without affecting matching.
     */
    public final int kind;
    public final Object target;

    /**
     * Takes target before kind, the reverse of DashboardClickListener's argument order.
     */
    public NavigationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 3: {
                // ==================== CART SCREEN ====================
                CartFragment fragment = (CartFragment) target;
                int i = CartFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Nothing further happens here when checkInternet returns false.
                if (fragment.checkInternet(context, fragment)) {
                    Context prefsContext = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(prefsContext, "requireContext()");
                    // Mode 0 is private access; a missing "isLoggedIn" flag reads as false, so a
                    // user without a stored flag is sent to login.
                    SharedPreferences prefs = prefsContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0);
                    boolean isLoggedIn = prefs.getBoolean("isLoggedIn", false);
                    if (isLoggedIn) {
                        fragment.showFragment(new RedeemRewardsFragment());
                    } else {
                        FlagsViewModel viewModel = fragment.getTitleBarViewModel();
                        viewModel.hideProgress();
                        fragment.showFragment(new LoginFragment());
                    }
                }
                return;

            }
            default: {
                // ==================== LOGIN SCREEN ====================
                // Opens the web sign-in for this device and schedules the login worker
                GettingStartedFragment gettingStartedFragment = (GettingStartedFragment) target;
                Intrinsics.checkNotNullParameter(gettingStartedFragment, "this$0");
                FragmentActivity requireActivity = gettingStartedFragment.requireActivity();
                // Reads the ANDROID_ID secure setting; it is concatenated into the URL as is,
                // without encoding.
                String deviceId = Settings.Secure.getString(requireActivity.getContentResolver(), "android_id");
                ShopUtils shopUtils = ShopUtils.instance;
                Context requireContext = gettingStartedFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                // No separator is added, so the base URL needs a trailing slash: a base of "host/"
                // gives "host/sign-in?deviceid=<id>".
                ShopUtils.openUrl(requireContext, config.ConfigKt.getBaseUrl() + "sign-in?deviceid=" + deviceId);
                // Each click builds and enqueues a fresh request with no constraints or input
                // data, so repeated taps queue repeated workers.
                OneTimeWorkRequest loginWork = new OneTimeWorkRequest.Builder(LoginWorkerClass.class).build();
                WorkManager workManager = WorkManager.getInstance(gettingStartedFragment.requireContext());
                workManager.enqueue(Collections.singletonList(loginWork));
                return;

            }
            case 2: {
                AMSTitleBar titleBar = (AMSTitleBar) target;
                Intrinsics.checkNotNullParameter(titleBar, "this$0");
                // Exceptions thrown by the listener are printed and swallowed so the click cannot
                // crash the view; without a listener the tap is ignored.
                try {
                    AMSTitleBar.TitleBarListener titleBarListener = titleBar.getTitleBarListener();
                    if (titleBarListener != null) {
                        titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.CLOSE);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
