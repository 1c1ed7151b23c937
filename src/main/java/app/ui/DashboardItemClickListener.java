/*
 * Responds to taps on a dashboard section. With action 0 it builds a ProductListFragment for
 * featured products and fills its arguments with the title, the product and filter endpoints and
 * the sort settings read from stored settings. Any other action opens the section's third value as
 * a single product. Both paths end by handing a new screen to the dashboard fragment.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetProductAttributesAndTerms;
import com.obdaria.moviesmafia.network.models.defaultData.ApiAmsWcGetSearchProducts;
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;

import ads.ShopUtils;

public final class DashboardItemClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 opens the featured list, and every other value opens a
     * single product.
     */
    public final int action;
    public final DashboardFragment fragment;
    public final DashboardDataItem dashboardData;
    public DashboardItemClickListener(DashboardFragment fragment,
                                                     DashboardDataItem dashboardData, int action) {
        this.action = action;
        this.fragment = fragment;
        this.dashboardData = dashboardData;
    }

    @Override
    public final void onClick(View v) {
        String emptyLabel = "";
        switch (this.action) {
            case 0: {
                // Open the product list filtered to featured products
                ProductListFragment productList = new ProductListFragment();
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Context context = fragment.requireContext();
                // The stored settings are parsed into a pair; its first part is used as order_by
                // and its second as order.
                kotlin.Pair sortPair = ShopUtils.parseSortOption(ApiData.getSettingsData(context));
                String orderBy = (String) sortPair.getFirst();
                String order = (String) sortPair.getSecond();
                Bundle bundle = new Bundle();
                String label = dashboardData.getLabel();
                // A null label becomes an empty title, and HTML markup in the label is rendered to
                // plain text.
                bundle.putString("postTitle", Html.fromHtml(label != null ? label : emptyLabel, 0).toString());
                StringBuilder productUrl = new StringBuilder();
                DefaultData defaultData = fragment.defaultData;
                String filterApiUrl = null;
                ApiVersionInfo versionInfo = defaultData.getApi_version_info();
                ApiAmsWcGetSearchProducts searchProducts;
                String apiUrl;
                // The search endpoint is read only when both the version info and its
                // search-products entry exist.
                if (versionInfo != null
                        && (searchProducts = versionInfo.getApi_ams_wc_get_search_products()) != null) {
                    apiUrl = searchProducts.getApiUrl();
                } else {
                    apiUrl = null;
                }
                // The featured filter is appended as a query parameter; an endpoint X becomes
                // X?featured=1.
                bundle.putString("product_url", productUrl.append(apiUrl).append("?featured=1").toString());
                StringBuilder filterUrl = new StringBuilder();
                DefaultData defaultData1 = fragment.defaultData;
                ApiVersionInfo versionInfo1 = defaultData1.getApi_version_info();
                if (versionInfo1 != null) {
                    ApiAmsWcGetProductAttributesAndTerms attributesAndTerms = versionInfo1.getApi_ams_wc_get_product_attributes_and_terms();
                    if (attributesAndTerms != null) {
                        filterApiUrl = attributesAndTerms.getApiUrl();
                    }
                }
                // The filter endpoint gets the same ?featured=1 suffix as the product endpoint; it
                // too is read only when the version info and its attributes entry exist.
                bundle.putString("filter_url", filterUrl.append(filterApiUrl).append("?featured=1").toString());
                bundle.putString("order", order);
                bundle.putString("order_by", orderBy);
                bundle.putString("productListTitle", "Featured Products");
                bundle.putBoolean("is_sticky", true);
                productList.setArguments(bundle);
                fragment.showFragment(productList);
                return;
            }
            default: {
                // Index 2 of the section's values is opened as a product with an empty second
                // argument, so the section must hold at least three values.
                fragment.openProduct((Value) dashboardData.getValue().get(2), "");
                return;
            }
        }
    }
} // end class DashboardItemClickListener
