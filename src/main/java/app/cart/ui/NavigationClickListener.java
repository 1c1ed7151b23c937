package app.cart.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.OneTimeWorkRequest;

import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.myapp.AMSMyAppsView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.services.LoginWorkerClass;

import ads.ShopUtils;
import app.config.AppUrls;
import app.ui.CartFragment;
import app.ui.GettingStartedFragment;
import app.ui.LoginFragment;
import app.ui.RedeemRewardsFragment;
import app.viewmodel.FlagsViewModel;

import java.util.Collections;

// Click listener shared by several screens; kind selects the action.
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        // Kinds 0 to 3 have their own branches; every other value runs the sign-in branch.
        switch (this.kind) {
            case 3: {
                // ==================== CART SCREEN ====================
                CartFragment fragment = (CartFragment) target;
                int i = CartFragment.DEFAULT_INDEX;
                eg.l_2.g(fragment, "this$0");
                Context context = fragment.requireContext();
                eg.l_2.f(context, "requireContext()");
                // Nothing happens unless the fragment allows opening from this context.
                if (fragment.canOpen(context, fragment)) {
                    Context prefsContext = fragment.requireContext();
                    eg.l_2.f(prefsContext, "requireContext()");
                    // Login state comes from the shared CMS preferences, defaulting to logged out.
                    SharedPreferences prefs = prefsContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0);
                    boolean isLoggedIn = prefs.getBoolean("isLoggedIn", false);
                    if (isLoggedIn) {
                        fragment.openFragment(new RedeemRewardsFragment());
                    } else {
                        FlagsViewModel viewModel = (FlagsViewModel) fragment.flagsViewModel.getValue();
                        // The progress indicator is hidden before leaving for the login screen.
                        viewModel.hideProgress();
                        fragment.openFragment(new LoginFragment());
                    }
                }
                return;

            }
            default: {
                // ==================== LOGIN SCREEN ====================
                // Opens the web sign-in for this device and schedules the login worker
                GettingStartedFragment gettingStartedFragment = (GettingStartedFragment) target;
                int i3 = GettingStartedFragment.DEFAULT_INDEX;
                eg.l_2.g(gettingStartedFragment, "this$0");
                FragmentActivity requireActivity = gettingStartedFragment.requireActivity();
                // The device ANDROID_ID identifies this device to the web sign-in page, so the
                // worker can match the login afterwards.
                String deviceId = Settings.Secure.getString(requireActivity.getContentResolver(), "android_id");
                ShopUtils shopUtils = ShopUtils.instance;
                Context requireContext = gettingStartedFragment.requireContext();
                eg.l_2.f(requireContext, "requireContext()");
                ShopUtils.openUrl(requireContext, AppUrls.baseUrl + "sign-in?deviceid=" + deviceId);
                // The worker is enqueued right after the browser opens so it can pick up the login
                // once the user finishes.
                OneTimeWorkRequest loginWork = new OneTimeWorkRequest.Builder(LoginWorkerClass.class).build();
                k5.b0_2 workManager = k5.b0_2.c(gettingStartedFragment.requireContext());
                workManager.b(Collections.singletonList(loginWork));
                return;

            }
            case 0: {
                // Switch the post list to grid layout
                AMSPostListView postListView = (AMSPostListView) target;
                int i4 = AMSPostListView.C;
                eg.l_2.g(postListView, "this$0");
                // Setting the flag selects grid mode before the icons and the refresh read it.
                postListView.o = true;
                ImageView imageView3 = postListView.p;
                if (imageView3 != null) {
                    imageView3.setImageDrawable(postListView.c(R.drawable.menu_list));
                }
                ImageView imageView4 = postListView.q;
                if (imageView4 != null) {
                    imageView4.setImageDrawable(postListView.c(R.drawable.menu_grid_select));
                }
                Log.i("Base Library", "Inside Grid");
                postListView.f();
                return;

            }
            case 1: {
                AMSMyAppsView appsView = (AMSMyAppsView) target;
                int i5 = AMSMyAppsView.P;
                eg.l_2.g(appsView, "this$0");
                TextView textView = appsView.H;
                if (textView != null) {
                    // Clearing the search text comes first, then the listener is told, then the
                    // adapter for the active layout is reset.
                    textView.setText("");
                    q7.b_2 appsListener = appsView.O;
                    if (appsListener != null) {
                        appsListener.q0();
                    }
                    // Layout mode 1 uses the list adapter; any other value uses the grid adapter.
                    if (appsView.G == 1) {
                        appsView.getMainListAdapter().b();
                    } else {
                        appsView.getMainGridAdapter().b();
                    }
                } else {
                    // A null search field means the view was not initialized and is reported as
                    // fatal.
                    eg.l_2.n("searchText");
                    throw null;
                }


                return;
            }
            case 2: {
                AMSTitleBar titleBar = (AMSTitleBar) target;
                int i2 = AMSTitleBar.P;
                eg.l_2.g(titleBar, "this$0");
                // Listener exceptions are logged and swallowed so a close tap never crashes the
                // screen.
                try {
                    z7.d_2 titleBarListener = titleBar.O;
                    if (titleBarListener != null) {
                        titleBarListener.a(AMSTitleBar.b_2.CLOSE);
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
