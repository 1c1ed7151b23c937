/*
 * Opens the product list for the dashboard's new-products section. It reads the stored sort
 * direction, the section label and the product and filter endpoints from the fragment's default
 * data. These go into the arguments of a new ProductListFragment, which the dashboard fragment is
 * then asked to show.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetProductAttributesAndTerms;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetSearchProducts;
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;

import ads.ShopUtils;

public final class NewProductsClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final DashboardDataItem dashboardData;

    public NewProductsClickListener(DashboardFragment fragment,
                                     DashboardDataItem dashboardData) {
        this.fragment = fragment;
        this.dashboardData = dashboardData;
    }

    @Override
    public final void onClick(View v) {
        ProductListFragment productList = new ProductListFragment();
        Bundle bundle = new Bundle();
        if (ApiData.instance == null) {
            ApiData.instance = new ApiData();
        }
        Context context = fragment.requireContext();
        // Only the second part of the parsed sort pair is used, as order; no order_by argument is
        // set for this list.
        String order = (String) ShopUtils.parseSortOption(ApiData.getSettingsData(context)).getSecond();
        String label = dashboardData.getLabel();
        // A null label becomes an empty title, and HTML markup in the label is rendered to plain
        // text.
        bundle.putString("postTitle", Html.fromHtml(label == null ? "" : label, 0).toString());
        DefaultData defaultData = fragment.defaultData;
        String filterApiUrl = null;
        ApiVersionInfo versionInfo = defaultData.getApi_version_info();
        ApiAmsWcGetSearchProducts searchProducts;
        String apiUrl;
        // The search endpoint is read only when both the version info and its search-products
        // entry exist, and otherwise stays null.
        if (versionInfo != null
                && (searchProducts = versionInfo.getApi_ams_wc_get_search_products()) != null) {
            apiUrl = searchProducts.getApiUrl();
        } else {
            apiUrl = null;
        }
        // Unlike the featured list, the endpoint goes in without a query suffix.
        bundle.putString("product_url", apiUrl);
        bundle.putString("order", order);
        DefaultData defaultData1 = fragment.defaultData;
        ApiVersionInfo versionInfo1 = defaultData1.getApi_version_info();
        if (versionInfo1 != null) {
            ApiAmsWcGetProductAttributesAndTerms attributesAndTerms = versionInfo1.getApi_ams_wc_get_product_attributes_and_terms();
            if (attributesAndTerms != null) {
                filterApiUrl = attributesAndTerms.getApiUrl();
            }
        }
        // The filter endpoint stays null when the version info or its attributes entry is missing,
        // and is also passed without a suffix.
        bundle.putString("filter_url", filterApiUrl);
        bundle.putString("productListTitle", "New Products");
        bundle.putBoolean("is_sticky", true);
        productList.setArguments(bundle);
        fragment.showFragment(productList);
    }
} // end class NewProductsClickListener
