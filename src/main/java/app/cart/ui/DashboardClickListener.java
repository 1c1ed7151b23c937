/*
 * Handles taps for four kinds of views. Kind 0 passes a product to a post-list adapter's listener,
 * and kind 1 passes a string to a text-item adapter's onItemClick. Kind 2 opens a list of on-sale
 * products built from a dashboard fragment's default data, and every other kind opens a cart
 * item's original product on the dashboard fragment. Kind fixes the types of target and payload,
 * and they are cast without checks, so a mismatched pair throws ClassCastException on the first
 * click.
 */
package app.cart.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.cart.CartProductItem;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetProductAttributesAndTerms;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetSearchProducts;
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;

import ads.ShopUtils;
import app.adapters.TextItemAdapter;
import app.ui.DashboardFragment;
import app.ui.ProductListFragment;

// Click listener shared by several screens; kind selects the action.
public final class DashboardClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own cases, and any other value,
     * negative ones included, falls to the cart-product branch.
     */
    public final int kind;
    /**
     * Their order depends on kind: kinds 0 to 2 put the adapter or fragment in target and the
     * clicked item in payload, while the default branch expects the CartProductItem in target and
     * the DashboardFragment in payload.
     */
    public final Object target, payload;

    public DashboardClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                PostListAdapter2 adapter = (PostListAdapter2) target;
                Product item = (Product) payload;
                // Both checks throw NullPointerException before the listener runs if either object
                // is null.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.getMListener().invoke(item);
                return;
            }
            case 1: {
                TextItemAdapter adapter = (TextItemAdapter) target;
                String item = (String) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                adapter.onItemClick.invoke(item);
                return;
            }
            case 2: {
                // Opens the sale products list
                DashboardFragment fragment = (DashboardFragment) target;
                DashboardDataItem dashboardData = (DashboardDataItem) payload;
                int spacing = DashboardFragment.ITEM_SPACING;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(dashboardData, "$dashboardData");
                ProductListFragment productList = new ProductListFragment();
                ShopUtils shopUtils = ShopUtils.instance;
                // Creates the shared ApiData instance on first use, so the settings lookup below
                // has one to read from.
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // The returned pair gives the sort field first and the direction second; they are
                // stored under "order_by" and "order".
                kotlin.Pair sortOrder = ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(context));
                String orderBy = (String) sortOrder.getFirst();
                String order = (String) sortOrder.getSecond();
                Bundle bundle = new Bundle();
                String label = dashboardData.getLabel();
                // A null label becomes an empty title, and HTML in the label is rendered to plain
                // text, e.g. "Hot &amp; New" becomes "Hot & New".
                bundle.putString("postTitle", Html.fromHtml(label == null ? "" : label, 0).toString());
                StringBuilder builder = new StringBuilder();
                DefaultData defaultData = fragment.defaultData;
                String filterUrl = null;
                // defaultData is a late-initialized property: reading it before it is assigned
                // throws UninitializedPropertyAccessException, so the following throw is never
                // reached.
                if (defaultData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo versionInfo = defaultData.getApi_version_info();
                ApiAmsWcGetSearchProducts searchProducts;
                String apiUrl;
                if (versionInfo != null
                        && (searchProducts = versionInfo.getApi_ams_wc_get_search_products()) != null) {
                    apiUrl = searchProducts.getApiUrl();
                } else {
                    apiUrl = null;
                }
                // Appends the on-sale filter to the search endpoint, e.g. ".../products" becomes
                // ".../products?on_sale=1"; if no endpoint is configured, StringBuilder turns the
                // null into the text "null".
                bundle.putString("product_url", builder.append(apiUrl).append("?on_sale=1").toString());
                bundle.putString("order", order);
                bundle.putString("order_by", orderBy);
                StringBuilder filterBuilder = new StringBuilder();
                DefaultData defaultData1 = fragment.defaultData;
                if (defaultData1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo versionInfo1 = defaultData1.getApi_version_info();
                if (versionInfo1 != null) {
                    ApiAmsWcGetProductAttributesAndTerms attributesAndTerms = versionInfo1.getApi_ams_wc_get_product_attributes_and_terms();
                    if (attributesAndTerms != null) {
                        filterUrl = attributesAndTerms.getApiUrl();
                    }
                }
                // Built the same way from the attributes-and-terms endpoint, again with ?on_sale=1
                // and the same null-to-"null" behaviour.
                bundle.putString("filter_url", filterBuilder.append(filterUrl).append("?on_sale=1").toString());
                bundle.putString("productListTitle", "Sale Products");
                bundle.putBoolean("is_sticky", true);
                // Arguments must be set before showFragment so the new fragment can read them when
                // it is created.
                productList.setArguments(bundle);
                fragment.showFragment(productList);
                return;
            }
            default: {
                CartProductItem product = (CartProductItem) target;
                DashboardFragment fragment = (DashboardFragment) payload;
                Intrinsics.checkNotNullParameter(product, "$product");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Without an original product the click does nothing; otherwise the product and
                // the item's attribute string are passed to openProduct.
                if (product.getOriginalProduct() != null) {
                    Value originalProduct = product.getOriginalProduct();
                    Intrinsics.checkNotNull(originalProduct);
                    String attributes = product.getAttributes();
                    int spacing = DashboardFragment.ITEM_SPACING;
                    fragment.openProduct(originalProduct, attributes);
                }
                return;
            }
        }
    }
}
