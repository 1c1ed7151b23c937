/*
 * Handles the cart screen's checkout button. When showLoginPrompt is set, it only shows the
 * proceed-to-login toast; when checkLogin is set and the isLoggedIn preference is false, it opens
 * LoginFragment. Otherwise, for a non-empty cart with settings present, it pushes the
 * checkout-enabled flag, the parsed total, the cart items and a coupon list into CartViewModel,
 * then picks the next screen: CheckoutFieldsFragment when the checkout field editor plugin is
 * active, AddressFragment for a logged-in user, and BillingDetailsFragment otherwise. An empty
 * cart or null settings ends at the add-products toast.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.databinding.CartBinding2;
import app.viewmodel.CartViewModel;
import app.viewmodel.FlagsViewModel;

import com.obvomex.baselibrary.button.AMSButtonView;
import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.cart.CartProductItem;
import com.obdaria.moviesmafia.network.models.defaultData.Active_plugins;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;
import com.obdaria.moviesmafia.network.models.settings.SettingsData;
import com.obdaria.moviesmafia.network.models.settings.SettingsDataItem;
import com.obdaria.moviesmafia.network.models.shipping.Coupons;

import java.util.ArrayList;
import java.util.Iterator;

import ads.ShopUtils;
import app.theme.ImageUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.lib.kotlin.AppUtils;
import kotlin.text.StringsKt;
import app.utils.ToastUtils;

/**
 * The two flags and the settings are captured when the listener is built and do not change
 * afterwards, so a listener made before login or before settings load keeps the old values.
 */
public final class CheckoutClickListener implements View.OnClickListener {
   /**
    * When true, a click shows only the proceed-to-login toast and skips every cart step.
    */
   public final boolean showLoginPrompt;
   public final CartFragment fragment;
   public final AMSButtonView button;
   /**
    * When true, the stored login state is checked before any cart work, and a user who is not
    * logged in is sent to login.
    */
   public final boolean checkLogin;
   public final SettingsData settings;

   public CheckoutClickListener(boolean isLoggedIn, CartFragment fragment, AMSButtonView button, boolean isLatin, SettingsData settings) {
      this.showLoginPrompt = isLoggedIn;
      this.fragment = fragment;
      this.button = button;
      this.checkLogin = isLatin;
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      int defaultIndex = CartFragment.DEFAULT_INDEX;
      CartFragment fragment = this.fragment;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      AMSButtonView button = this.button;
      Intrinsics.checkNotNullParameter(button, "$this_apply");
      if (showLoginPrompt) {
         ToastUtils.makeToast(fragment.requireContext(), button.getResources().getString(R.string.proceed_to_login), 0).show();
      } else {
         if (checkLogin) {
            Context context = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // Mode 0 is Context.MODE_PRIVATE, and a missing isLoggedIn key counts as logged out.
            if (!context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
               ((FlagsViewModel) fragment.getTitleBarViewModel()).hideProgress();
               fragment.showFragment(new LoginFragment());
               return;
            }
         }

         // Both an empty cart and null settings skip this whole block and fall through to the
         // add-products toast at the end.
         if (!fragment.getCartProducts().isEmpty()) {
            SettingsData settings = this.settings;
            if (settings != null) {
               ArrayList<CartProductItem> cartList = fragment.getCartProducts();
               // True as soon as one cart product is virtual
               boolean hasVirtualProduct = false;
               Iterator<CartProductItem> cartIterator = cartList.iterator();
               while (cartIterator.hasNext()) {
                  Value originalProduct = cartIterator.next().getOriginalProduct();
                  Boolean isVirtual;
                  if (originalProduct != null) {
                     isVirtual = originalProduct.getVirtual();
                  } else {
                     isVirtual = null;
                  }
                  // Throws NullPointerException if an item has no original product or its virtual
                  // flag is null, so every cart item must carry that flag. The loop stops at the
                  // first virtual item.
                  Intrinsics.checkNotNull(isVirtual);
                  if (isVirtual) {
                     hasVirtualProduct = true;
                     break;
                  }
               }

               ArrayList list = new ArrayList();
               for (SettingsDataItem item : settings) {
                  if (Intrinsics.areEqual(item.getId(), "woocommerce_ship_to_countries")) {
                     list.add(item);
                  }
               }

               // Reads only the first ship-to-countries setting. Settings must contain at least
               // one such item, or get(0) throws IndexOutOfBoundsException. The flag is true only
               // for the exact value "disabled".
               boolean isSaudiBio = Intrinsics.areEqual(((SettingsDataItem)list.get(0)).getValue(), "disabled");
               AppUtils.error("ValueOfCartData", fragment.getCartProducts().toString());
               // Checkout is set to false only when no cart item is virtual. Each of the other
               // three branches sets it to true, so neither isSaudiBio nor the shipping-disabled
               // state changes the outcome here.
               if (!hasVirtualProduct) {
                  fragment.getCartViewModel().getCheckoutEnabled().setValue(false);
               } else if (isSaudiBio) {
                  fragment.getCartViewModel().getCheckoutEnabled().setValue(true);
               } else if (!fragment.getShippingDisabled()) {
                  fragment.getCartViewModel().getCheckoutEnabled().setValue(true);
               } else {
                  fragment.getCartViewModel().getCheckoutEnabled().setValue(true);
               }

               ShopUtils shopUtils = ShopUtils.INSTANCE;
               // The total is parsed back from the text shown on screen, using the settings and
               // the currency symbol passed through htmlToText.
               String totalText = ((CartBinding2)fragment.getBinding()).tvTotalAmount.getText().toString();
               DefaultData defaultData = fragment.defaultData;
               if (defaultData == null) {
                  // defaultData is a late-initialised property, so reading it before the fragment
                  // sets it throws UninitializedPropertyAccessException.
                  Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                  throw null;
               }

               float fTotalAmount = (float)ShopUtils.parsePrice(totalText, settings, ImageUtils.INSTANCE.htmlToText(defaultData.getCurrency_symbol()));
               fragment.getCartViewModel().getTotalAmount().setValue(Float.valueOf(fTotalAmount));
               CartViewModel cartViewModel = fragment.getCartViewModel();
               ArrayList<CartProductItem> cartItems = fragment.getCartProducts();
               Intrinsics.checkNotNullParameter(cartItems, "array");
               cartViewModel.getCartItems().setValue(cartItems);
               ArrayList<Coupons> couponModelsArray = new ArrayList();
               // A new view-lifecycle observer holding couponModelsArray is registered on every
               // click. The same list object is then published as the shipping coupons while it is
               // still empty.
               fragment.getCartViewModel().getCouponModels().observe(fragment.getViewLifecycleOwner(), new CouponFilter(couponModelsArray));
               fragment.getCartViewModel().getShippingCoupons().setValue(couponModelsArray);
               DefaultData pluginData = fragment.defaultData;
               if (pluginData == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                  throw null;
               }

               Iterable<Active_plugins> activePlugins = (Iterable)pluginData.getActive_plugins();
               ArrayList destinationArray = new ArrayList();
               for (Active_plugins plugin : activePlugins) {
                  // The plugin path must match exactly. Any match sends the user to the checkout
                  // fields screen and skips the address and billing steps.
                  if (Intrinsics.areEqual(plugin.getPlugin(), "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php")) {
                     destinationArray.add(plugin);
                  }
               }

               if (!destinationArray.isEmpty()) {
                  fragment.showFragment(new CheckoutFieldsFragment());
                  return;
               }

               Context loginContext = fragment.requireContext();
               Intrinsics.checkNotNullExpressionValue(loginContext, "requireContext()");
               // Logged-in users go to AddressFragment and others to BillingDetailsFragment. Both
               // screens get the from_cart_screen argument set to true.
               if (loginContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                  ArrayList array = new ArrayList();
                  Iterator<SettingsDataItem> settingsIterator = settings.iterator();

                  while(settingsIterator.hasNext()) {
                     SettingsDataItem it = settingsIterator.next();
                     if (Intrinsics.areEqual(it.getId(), "woocommerce_ship_to_destination")) {
                        array.add(it);
                     }
                  }

                  // Pick the address kind the store ships to by default
                  if (!array.isEmpty()) {
                     try {
                        // Only the first ship-to-destination setting is read, and the prefix
                        // checks ignore case: "Shipping" takes the setLoaded(false) branch and
                        // "billing_only" takes the setLoaded(true) branch. Any other value, or an
                        // exception such as a null value, ends in setFlagF(true).
                        String val = ((SettingsDataItem)CollectionsKt.first(array)).getValue().toString();
                        if (StringsKt.startsWith(val, "shipping", true)) {
                           // ApiData.instance is created on demand in each branch before it is
                           // used.
                           if (ApiData.instance == null) {
                              ApiData.instance = new ApiData();
                           }

                           ApiData shippingData = ApiData.instance;
                           Intrinsics.checkNotNull(shippingData);

                           shippingData.setLoaded(false);
                        } else if (StringsKt.startsWith(val, "billing", true)) {
                           if (ApiData.instance == null) {
                              ApiData.instance = new ApiData();
                           }

                           ApiData billingData = ApiData.instance;
                           Intrinsics.checkNotNull(billingData);

                           billingData.setLoaded(true);
                        } else {
                           if (ApiData.instance == null) {
                              ApiData.instance = new ApiData();
                           }

                           ApiData otherData = ApiData.instance;
                           Intrinsics.checkNotNull(otherData);

                           otherData.setFlagF(true);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                        if (ApiData.instance == null) {
                           ApiData.instance = new ApiData();
                        }

                        ApiData fallbackData = ApiData.instance;
                        Intrinsics.checkNotNull(fallbackData);

                        fallbackData.setFlagF(true);
                     }
                  }

                  // Reached whether or not the ship-to-destination setting exists; without it,
                  // ApiData is left untouched.
                  AddressFragment destination = new AddressFragment();
                  Bundle addressBundle = new Bundle();
                  addressBundle.putBoolean("from_cart_screen", true);
                  destination.setArguments(addressBundle);
                  fragment.showFragment(destination);
                  return;
               }

               BillingDetailsFragment billingDetails = new BillingDetailsFragment();
               Bundle billingBundle = new Bundle();
               billingBundle.putBoolean("from_cart_screen", true);
               billingDetails.setArguments(billingBundle);
               fragment.showFragment(billingDetails);
               return;
            }
         }

         // Reached only when the cart is empty or settings are null.
         ToastUtils.makeToast(fragment.requireContext(), button.getResources().getString(R.string.add_products_to_cart), 0).show();
      }
   }
}
