/*
 * Handles the apply-coupon button by reading the code typed into the coupon input. An empty entry,
 * or one that exactly matches a coupon the fragment already holds, gets an error message. Any
 * other code is turned into a lookup URL: the configured coupon endpoint, a slash and the trimmed
 * code. A CouponCheckLoader for that URL and the view model is then launched in the view model's
 * coroutine scope. The fragment supplies the binding, the applied coupon list and the error
 * display.
 */
package app.ui;

import android.view.View;

import com.obvomex.baselibrary.button.AMSButtonView;
import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetCoupon;
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;

import java.util.ArrayList;

import app.config.AppConfigHolder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.databinding.FragmentApplyCouponBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlin.text.StringsKt;
import app.viewmodel.CouponCheckLoader;
import app.viewmodel.ApplyCouponViewModel;

public final class CouponApplyClickListener implements View.OnClickListener {
    public final ApplyCouponFragment fragment;
    public final AMSButtonView buttonView;

    public CouponApplyClickListener(ApplyCouponFragment applyCouponFragment, AMSButtonView aMSButtonView) {
        this.fragment = applyCouponFragment;
        this.buttonView = aMSButtonView;
    }

    @Override
    public final void onClick(View view) {
        int i = ApplyCouponFragment.defaultIndex;
        ApplyCouponFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AMSButtonView buttonView = this.buttonView;
        Intrinsics.checkNotNullParameter(buttonView, "$this_apply");
        // Emptiness is checked on the raw text, so input made only of spaces passes here and
        // becomes an empty code once trimmed below.
        if (String.valueOf(((FragmentApplyCouponBinding) fragment.getBinding()).couponInput.getText()).length() > 0) {
            ArrayList<CouponModelElement> list = fragment.getCoupons();
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                // The comparison uses the untrimmed text, so a code typed with surrounding spaces
                // does not match an applied coupon, even though the lookup URL uses the trimmed
                // form.
                if (Intrinsics.areEqual(((CouponModelElement) obj).getCode(), String.valueOf(((FragmentApplyCouponBinding) fragment.getBinding()).couponInput.getText()))) {
                    arrayList.add(obj);
                }
            }
            // Only a code absent from the applied list goes to the server; any match falls through
            // to the "already applied" error.
            if (arrayList.isEmpty()) {
                ApplyCouponViewModel couponViewModel = (ApplyCouponViewModel) fragment.getViewModel();
                StringBuilder sb = new StringBuilder();
                DefaultData defaultData = AppConfigHolder.defaultData;
                String api_url = null;
                // Every level of the configuration chain may be null; if any is, api_url stays
                // null.
                if (defaultData != null) {
                    ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                    if (api_version_info != null) {
                        ApiAmsWcGetCoupon api_ams_wc_get_coupon = api_version_info.getApi_ams_wc_get_coupon();
                        if (api_ams_wc_get_coupon != null) {
                            api_url = api_ams_wc_get_coupon.getApiUrl();
                        }
                    }
                }
                // With no coupon endpoint configured, this throws a NullPointerException and no
                // request is launched.
                Intrinsics.checkNotNull(api_url);
                sb.append(api_url);
                sb.append('/');
                // Example: an endpoint of base and input " SAVE10 " produce base/SAVE10.
                sb.append(StringsKt.trim((CharSequence) String.valueOf(((FragmentApplyCouponBinding) fragment.getBinding()).couponInput.getText())).toString());
                String string = sb.toString();
                Intrinsics.checkNotNullParameter(string, "url");
                CouponCheckLoader loader = new CouponCheckLoader(string, couponViewModel);
                // Because the loader runs in viewModelScope, it is cancelled when the view model
                // is cleared, not when the fragment's view goes away.
                BuildersKt.launch(ViewModelKt.getViewModelScope(couponViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> loader.invoke(continuation));
                return;
            }
            fragment.showError("Coupon Already Applied");
            return;
        }
        // Empty input shows the add_coupon string resource as the error, resolved through the
        // button's resources.
        String string2 = buttonView.getResources().getString(R.string.add_coupon);
        Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.add_coupon)");
        fragment.showError(string2);
    }
}
