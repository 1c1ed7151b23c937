/*
 * Bundles four callbacks around one captured source object, and each method casts it to its own
 * type. applyCurve evaluates a two-piece curve from ThresholdParams, and onPolylineClick picks a
 * click handler from a map overlay list. onRefresh reloads a product detail screen; the parent id
 * decides which product to fetch, and theme settings decide whether related products are shown.
 * then subscribes to a messaging topic and returns a Task tied to a queued completion source.
 */
package app.misc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.MainScreenBinding;
import app.ui.ProductDetailFragment;
import app.ui.ScreenContent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.defaultData.AppSettings;
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData;
import com.obdaria.moviesmafia.network.models.defaultData.ProductSettings;
import com.obdaria.moviesmafia.network.models.defaultData.Theme;

import java.util.ArrayDeque;
import java.util.Iterator;

import maps.ClickHandlerOverlay;
import maps.Overlay;
import maps.OverlayManager;
import maps.PolylineOverlay;

import topics.MessagingClient;
import topics.SubscriptionManager;
import topics.TopicMessage;
import topics.TopicStore;

public final class ProductDetailHandler implements CurveFunction, SuccessContinuation, GoogleMap.OnPolylineClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Its runtime type decides which callback works: a ThresholdParams, an OverlayManager, a
     * ProductDetailFragment or a topic String.
     */
    public final Object source;

    public ProductDetailHandler(Object obj) {
        this.source = obj;
    }

    @Override
    public final double applyCurve(double x) {
        ThresholdParams thresholdParams = (ThresholdParams) this.source;
        double d = thresholdParams.scale;
        double d2 = thresholdParams.slope;
        // At or above threshold × slope the power branch applies, else the linear one. Example
        // with threshold 0.5, slope 2, shift 0, exponent 2, offset 0, scale 1, linearOffset 0: x =
        // 4 gives (4^0.5 − 0)/1 = 2, while x = 0.5 is below 1 and gives 0.5/2 = 0.25.
        return (x >= thresholdParams.threshold * d2) ? (Math.pow(x - thresholdParams.shift, 1.0 / thresholdParams.exponent) - thresholdParams.offset) / d
                : (x - thresholdParams.linearOffset) / d2;
    }

    @Override
    public final void onPolylineClick(Polyline polyline) {
        OverlayManager overlayManager = (OverlayManager) this.source;
        eg.l_2.g(overlayManager, "this$0");
        eg.l_2.g(polyline, "polyline");
        // Walks the overlays in list order and remembers the polyline handler of the last
        // ClickHandlerOverlay seen; only a loop that runs to the end invokes it.
        Iterator it = overlayManager.overlays.iterator();
        dg.l_2 function1 = null;
        dg.l_2 lastHandler = null;
        while (true) {
            if (!it.hasNext()) {
                function1 = lastHandler;
                break;
            }
            Overlay overlay = (Overlay) it.next();
            if (overlay instanceof PolylineOverlay) {
                // Leaving the loop here keeps function1 null, so no handler is invoked for this
                // click.
                if (eg.l_2.b(null, polyline)) {
                    break;
                }
            }
            if (overlay instanceof ClickHandlerOverlay) {
                lastHandler = (dg.l_2) ((ClickHandlerOverlay) overlay).polylineClickHandler.getValue();
            }
        }
        if (function1 != null) {
            function1.invoke(polyline);
        }
    }

    @Override
    public final void onRefresh() {
        ProductDetailFragment productDetailFragment = (ProductDetailFragment) this.source;
        int requestCode = ProductDetailFragment.REQUEST_CODE;
        eg.l_2.g(productDetailFragment, "this$0");
        ((MainScreenBinding) productDetailFragment.getBinding()).refreshLayout.setRefreshing(false);
        Context requireContext = productDetailFragment.requireContext();
        eg.l_2.f(requireContext, "requireContext()");
        // Without a connection nothing below runs, though the refresh indicator was already
        // cleared.
        if (productDetailFragment.checkInternet(requireContext, productDetailFragment)) {
            // The shared ApiData instance is created here on first use if nothing has made it yet.
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            ApiData apiData = ApiData.instance;
            eg.l_2.d(apiData);
            qf.i_2 selectedProductDetails = apiData.selectedProductDetails;
            if (selectedProductDetails == null) {
                // A missing selected product ends the refresh with an exception instead of loading
                // anything.
                eg.l_2.n("selectedProductDetails");
                throw null;
            }
            Value value = (Value) selectedProductDetails.l;
            View nestedScrollView = ((MainScreenBinding) productDetailFragment.getBinding()).nestedScrollView;
            eg.l_2.f(nestedScrollView, "binding.nestedScrollView");
            // The content is hidden (GONE) and the shimmer placeholder shown (VISIBLE) while data
            // reloads.
            nestedScrollView.setVisibility(8);
            View shimmerComposeView = ((MainScreenBinding) productDetailFragment.getBinding()).shimmerComposeView;
            eg.l_2.f(shimmerComposeView, "binding.shimmerComposeView");
            shimmerComposeView.setVisibility(0);
            MainScreenBinding binding = (MainScreenBinding) productDetailFragment.getBinding();
            z0.a_2 shimmerContent = ScreenContent.shimmerContent;
            binding.shimmerComposeView.setContent(shimmerContent);
            if (productDetailFragment.hasReviews) {
                productDetailFragment.loadProductReviews(value.getId());
            }
            // A non-zero parent id sets the page index to the product's own id and loads the
            // parent; a zero or null parent sets the default variation id and loads the product
            // itself. Example: id 42 with parent 7 gives index 42 and loads 7; parent 0 loads 42.
            if (value.getParent_id() != null) {
                Integer parent_id = value.getParent_id();
                if (parent_id == null || parent_id.intValue() != 0) {
                    productDetailFragment.pageIndex = value.getId();
                    Integer parent_id2 = value.getParent_id();
                    eg.l_2.d(parent_id2);
                    productDetailFragment.loadProductDetails(parent_id2);
                } else {
                    productDetailFragment.pageIndex = value.getAms_default_variation_id();
                    productDetailFragment.loadProductDetails(value.getId());
                }
            } else {
                productDetailFragment.pageIndex = value.getAms_default_variation_id();
                productDetailFragment.loadProductDetails(value.getId());
            }
            DefaultData defaultData = productDetailFragment.defaultData;
            if (defaultData == null) {
                // Missing default data also throws, after the detail loads above have already been
                // started.
                eg.l_2.n("defaultData");
                throw null;
            }
            Theme theme = defaultData.getTheme();
            // If any level of the settings chain is null, the related-product views are left
            // untouched.
            if (theme != null) {
                AppSettings app_settings = theme.getApp_settings();
                if (app_settings != null) {
                    ProductSettings product_settings = app_settings.getProduct_settings();
                    if (product_settings != null) {
                        Number show_related_products_bool = product_settings.getShow_related_products_bool();
                        if (show_related_products_bool != null) {
                            Integer num = show_related_products_bool.intValue();
                            // The setting is truncated to an int first, so 1 and 1.7 both turn
                            // related products on, while 0 or 2 hide them.
                            boolean showRelated = num == null ? false : num.intValue() == 1;
                            if (showRelated) {
                                String filter_related_products_by_on_detail_page = product_settings.getFilter_related_products_by_on_detail_page();
                                // An unset, empty or "default" filter loads by the product's
                                // related ids; any other value loads a filtered list, with true
                                // passed only for "featured".
                                if (filter_related_products_by_on_detail_page == null ||
                                        filter_related_products_by_on_detail_page.length() == 0 ||
                                        eg.l_2.b(product_settings.getFilter_related_products_by_on_detail_page(), "default")) {
                                    productDetailFragment.loadRelatedProducts(value.getRelated_ids());
                                    return;
                                } else {
                                    productDetailFragment.loadFilteredRelatedProducts(eg.l_2.b(product_settings.getFilter_related_products_by_on_detail_page(), "featured"));
                                    return;
                                }
                            }
                            // Reached only when the flag is not 1: both related-product views are
                            // hidden.
                            View productsView = ((MainScreenBinding) productDetailFragment.getBinding()).productsView;
                            eg.l_2.f(productsView, "binding.productsView");
                            productsView.setVisibility(8);
                            View rvRelatedProducts = ((MainScreenBinding) productDetailFragment.getBinding()).postList;
                            eg.l_2.f(rvRelatedProducts, "binding.rvRelatedProducts");
                            rvRelatedProducts.setVisibility(8);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Task then(Object messaging) {
        // The source must be the topic name; the argument is the messaging client that the
        // previous task produced.
        String topic = (String) this.source;
        MessagingClient messagingClient = (MessagingClient) messaging;
        com.google.firebase.messaging.a_2 firebaseMessaging = FirebaseMessaging.o;
        TopicMessage topicMessage = new TopicMessage("S", topic);
        TopicStore topicStore = messagingClient.topicStore;
        // Registration happens under the topic store lock, with the pending-topic set locked
        // inside it; empty topics and names containing the manager's prefix are not registered.
        synchronized (topicStore) {
            SubscriptionManager subscriptionManager = topicStore.manager;
            String topicName = topicMessage.topic;
            if (!TextUtils.isEmpty(topicName)) {
                if (!topicName.contains(subscriptionManager.prefix)) {
                    synchronized (subscriptionManager.pendingTopics) {
                        // A topic that is already pending isn't added again, so only the first
                        // request for it schedules executor work.
                        if (subscriptionManager.pendingTopics.add(topicName)) {
                            subscriptionManager.executor.execute(new androidx.emoji2.text.n_2(subscriptionManager, 5));
                        }
                    }
                }
            }
        }
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // Each call appends its own completion source to the per-topic queue, so repeated calls
        // for one topic queue up in call order.
        synchronized (messagingClient.pendingRequests) {
            String topicName2 = topicMessage.topic;
            ArrayDeque arrayDeque;
            if (messagingClient.pendingRequests.containsKey(topicName2)) {
                arrayDeque = (ArrayDeque) messagingClient.pendingRequests.get(topicName2);
            } else {
                arrayDeque = new ArrayDeque();
                messagingClient.pendingRequests.put(topicName2, arrayDeque);
            }
            arrayDeque.add(taskCompletionSource);
        }
        Task task = taskCompletionSource.getTask();
        // The completion source is queued before flushPending is called.
        messagingClient.flushPending();
        return task;
    }
}
