/*
 * Dispatches view clicks by an integer action code and casts the stored target to the type that
 * code expects. Action 2 forwards a menu press to a title bar's listener. Action 3 ends an
 * additional-fields checkout step: it saves the custom field input, then either registers the
 * customer or opens the next screen. Every other code saves or removes a product from a detail
 * screen. The target must match the type its code expects, or the cast in onClick throws
 * ClassCastException.
 */
package app.cart.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ads.ShopUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.checkoutFields.MetaDataField
import app.databinding.FragmentAdditionalFieldBinding
import app.ui.AdditionalFieldsFragment
import app.ui.FlagResetCallback
import app.ui.FlagSetLambda
import app.ui.ScreenFragment
import app.ui.PaymentsFragment
import app.ui.ProductDetailFragment
import app.ui.ShippingMethodFragment
import app.viewmodel.AdditionalFieldViewModel
import app.viewmodel.ProductDetailsViewModel2
import app.viewmodel.UserRegistration

/**
 * target is read only through the casts in onClick, and action picks the branch.
 */
class ClickHandler(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            2 -> {
                val titleBar = target as AMSTitleBar
                try {
                    // A null titleBarListener makes this a no-op, and any exception the listener
                    // throws is printed and swallowed so the click cannot crash.
                    titleBar.titleBarListener?.onLeftButtonClick(AMSTitleBar.LeftButton.MENU)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                val fragment = target as AdditionalFieldsFragment
                // Hide the soft keyboard first
                val rootView = fragment.view
                // The keyboard is hidden only when the fragment has a view and is attached to an
                // activity, because the window token comes from that view.
                if (rootView != null) {
                    val activity: Context? = fragment.activity
                    if (activity != null) {
                        val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
                    }
                }

                // Collect the user's input of all enabled custom checkout fields
                val list = ArrayList<MetaDataField>()
                val checkoutFieldData = fragment.checkoutFieldData
                if (checkoutFieldData != null) {
                    val billingFields = checkoutFieldData.checkout_billing_fields
                    if (billingFields != null) {
                        for (field in billingFields) {
                            // Only enabled fields that are not default fields are kept, and a null
                            // name or input becomes an empty string, so a field "note" with no
                            // input is stored as ("note", ""). Billing, shipping and additional
                            // fields are appended in that order.
                            if (field.enabled && !field.isDefaultField) {
                                list.add(MetaDataField(field.field_name ?: "", field.userInput ?: ""))
                            }
                        }
                    }
                    val shippingFields = checkoutFieldData.checkout_shipping_fields
                    if (shippingFields != null) {
                        for (field in shippingFields) {
                            if (field.enabled && !field.isDefaultField) {
                                list.add(MetaDataField(field.field_name ?: "", field.userInput ?: ""))
                            }
                        }
                    }
                    val additionalFields = checkoutFieldData.checkout_additional_fields
                    if (additionalFields != null) {
                        for (field in additionalFields) {
                            if (field.enabled && !field.isDefaultField) {
                                list.add(MetaDataField(field.field_name ?: "", field.userInput ?: ""))
                            }
                        }
                    }
                }
                // Creates the shared ApiData instance on first use; the same guard is repeated
                // before each later ApiData call.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                val context = fragment.requireContext()
                val json = Gson().toJson(list)
                // The list is saved as JSON even when it is empty ("[]"), before any branch below
                // runs; apply writes to disk asynchronously, so the navigation that follows does
                // not wait for it.
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putString("saved_checkout_fields", json).apply()

                if (fragment.isTermsAccepted or fragment.isPrivacyAccepted) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    val billing = ApiData.getLocalBillingData(fragment.requireContext())
                    // Without locally stored billing data nothing further happens: no request is
                    // sent and no screen is opened.
                    if (billing != null) {
                        val progressBar = (fragment.binding as FragmentAdditionalFieldBinding).progressBar
                        progressBar.visibility = View.VISIBLE
                        val viewModel = fragment.viewModel as AdditionalFieldViewModel
                        // A null api_version_info, api_ams_wc_register or apiUrl makes !! throw
                        // NullPointerException, and by then the progress bar is already visible.
                        val apiUrl = fragment.defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!
                        // The request takes email and names from billing and sends an empty
                        // password, token, social id and phone. It sets register_type to "0" and
                        // embeds the whole billing object.
                        val map = HashMap<String, Any?>()
                        map["email"] = billing.email
                        map["password"] = ""
                        map["first_name"] = billing.first_name
                        map["last_name"] = billing.last_name
                        map["register_type"] = "0"
                        map["social_access_token"] = ""
                        map["social_id"] = ""
                        map["phone"] = ""
                        map["billing"] = billing
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.instance!!
                        val shipping = ApiData.getLocalShippingData(fragment.requireContext())
                        // Shipping is added only when local shipping data exists, so the request
                        // may carry billing alone.
                        if (shipping != null) {
                            map["shipping"] = shipping
                        }
                        // Runs in viewModelScope, so it is cancelled if the view model is cleared;
                        // the click returns without waiting for it.
                        @Suppress("UNCHECKED_CAST") viewModel.viewModelScope.launch { UserRegistration(viewModel, apiUrl, map as HashMap<String, Any>).run() }
                    }
                } else if (ShopUtils.enabled) {
                    // A total of exactly 0f opens PaymentsFragment with order_status "processing";
                    // any other amount opens ScreenFragment.
                    if (fragment.totalAmount == 0f) {
                        val paymentsFragment = PaymentsFragment()
                        val bundle = Bundle()
                        bundle.putString("order_status", "processing")
                        paymentsFragment.arguments = bundle
                        fragment.showFragment(paymentsFragment)
                    } else {
                        fragment.showFragment(ScreenFragment())
                    }
                } else {
                    fragment.showFragment(ShippingMethodFragment())
                }
            }
            else -> {
                // Any action other than 2 or 3 lands here, so the target must be a
                // ProductDetailFragment whose viewModel is a ProductDetailsViewModel2.
                val fragment = target as ProductDetailFragment
                // Variations are handled through their parent product
                val productId: String
                // A non-simple product uses a non-null, non-zero parent_id, so parent_id 12 gives
                // "12". A parent_id of 0 or null, or a simple product, falls back to the product's
                // own id.
                if ((fragment.viewModel as ProductDetailsViewModel2).product.type != "simple") {
                    if ((fragment.viewModel as ProductDetailsViewModel2).product.parent_id != null) {
                        val parentId = (fragment.viewModel as ProductDetailsViewModel2).product.parent_id
                        productId = if (parentId == null || parentId != 0) {
                            (fragment.viewModel as ProductDetailsViewModel2).product.parent_id.toString()
                        } else {
                            (fragment.viewModel as ProductDetailsViewModel2).product.id.toString()
                        }
                    } else {
                        productId = (fragment.viewModel as ProductDetailsViewModel2).product.id.toString()
                    }
                } else {
                    productId = (fragment.viewModel as ProductDetailsViewModel2).product.id.toString()
                }
                // Both calls receive the same productId and the fragment inside their callback.
                if (fragment.hasPendingChanges) {
                    fragment.removeSavedProduct(productId, FlagResetCallback(fragment))
                } else {
                    fragment.saveProduct(productId, FlagSetLambda(fragment))
                }
            }
        }
    }
}
