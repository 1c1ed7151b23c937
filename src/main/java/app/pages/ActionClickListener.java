/*
 * Runs one of three click actions, chosen by the kind given to the constructor, and casts the
 * stored view and data objects to the types that kind expects. Kind 0 asks a custom page view's
 * listener to show a page. Kind 1 passes a blog's id and name to a two-argument callback. Any
 * other kind lowers the count in a product detail screen's quantity field and syncs the cart
 * through updateCartQuantity. The fields are final, so one instance always performs the same
 * action, and objects of the wrong type for the kind fail with a ClassCastException on click.
 */
package app.pages;

import android.content.Context;
import android.view.View;

import com.obvomex.baselibrary.custompages.AMSCustomPageView;
import com.obdaria.moviesmafia.network.ApiData;
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value;
import com.obdaria.moviesmafia.network.models.cart.CartProductItem;

import app.adapters.BlogCategoriesAdapter2;
import app.databinding.MainScreenBinding;
import app.lib.kotlin.ViewUtils;
import app.ui.ProductDetailFragment;
import app.viewmodel.ProductDetailsViewModel2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the product quantity decrement.
     */
    public final int kind;
    /**
     * Object the action runs on; it must be a page view, a callback or a ProductDetailFragment,
     * depending on kind.
     */
    public final Object view;
    /**
     * Payload for the action: a PageModel for kind 0, otherwise a Value that describes a blog or a
     * product.
     */
    public final Object data;

    public ActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.view = obj;
        this.data = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object view2 = this.view;
        Object data = this.data;

        switch (this.kind) {


            case 0:
                AMSCustomPageView aMSCustomPageView = (AMSCustomPageView) view2;
                PageModel pageModel = (PageModel) data;

                int i = AMSCustomPageView.FLAGS;
                // Both checks throw if either captured object is null, before the listener is
                // looked up.
                Intrinsics.checkNotNullParameter(aMSCustomPageView, "this$0");
                Intrinsics.checkNotNullParameter(pageModel, "$custPage");
                PageViewCallbacks pageViewCallbacks = aMSCustomPageView.listener;
                // With no listener set, the click is silently ignored.
                if (pageViewCallbacks != null) {
                    pageViewCallbacks.showPage(pageModel);
                }

                return;

            case 1:

                Function2 function2 = (Function2) view2;
                Value value = (Value) data;
                int i2 = BlogCategoriesAdapter2.BlogViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(function2, "$onBlogSelected");
                Intrinsics.checkNotNullParameter(value, "$blog");
                // The id is passed as text, e.g. id 42 becomes "42". A missing name becomes an
                // empty string, so the callback never receives null for it.
                String valueOf = String.valueOf(value.getId());
                String name = value.getName();
                if (name == null) name = "";
                function2.invoke(valueOf, name);

                return;

            default:
                ProductDetailFragment this$0 = (ProductDetailFragment) view2;
                Value details = (Value) data;
                int i5 = ProductDetailFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(details, "$details");

                ViewUtils.hideKeyboard(this$0);

                MainScreenBinding binding = (this$0.getBinding());


                // Moves the cursor to the end of the current text, e.g. to index 1 after "3".
                binding.inputField.setSelection(this$0.getBinding().inputField.getText().toString().length());
                int count;
                // An empty field takes the else branch, which resets to 0. Otherwise the text must
                // parse as an int, or parseInt throws NumberFormatException.
                if (this$0.getBinding().inputField.getText().toString().length() > 0) {
                    count = Integer.parseInt(this$0.getBinding().inputField.getText().toString());
                    // A count already at 0 is neither lowered nor sent to the cart, but it still
                    // reaches the zero check below, which shows the add button.
                    if (count > 0) {
                        count--;
                        this$0.getBinding().inputField.setText(String.valueOf(count));
                        // scrollOffset keeps the new count on the fragment and is the value sent
                        // below when no cart entry matches.
                        this$0.scrollOffset = count;

                        if (ApiData.instance == null) {
                            ApiData.instance = new ApiData();
                        }
                        Intrinsics.checkNotNull(ApiData.instance);
                        Context requireContext = this$0.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

                        Iterable cartProducts = ApiData.getCartProducts(requireContext);
                        List<CartProductItem> filter;
                        // Non-simple products are matched by variation id, compared as a string
                        // with the view model's product id. Simple products are matched by their
                        // numeric id.
                        if (!Intrinsics.areEqual(details.getType(), "simple")) {
                            ArrayList arrayList = new ArrayList();
                            for (Object obj : cartProducts) {
                                if (Intrinsics.areEqual(((CartProductItem) obj).getVariationId(), String.valueOf(((ProductDetailsViewModel2) this$0.getViewModel()).getProduct().getId())) ) {
                                    arrayList.add(obj);
                                }
                            }
                            filter = arrayList;
                        } else {
                            ArrayList arrayList2 = new ArrayList();
                            for (Object obj2 : cartProducts) {
                                if (((CartProductItem) obj2).getId() == ((ProductDetailsViewModel2) this$0.getViewModel()).getProduct().getId()) {
                                    arrayList2.add(obj2);
                                }
                            }
                            filter = arrayList2;
                        }

                        if (!filter.isEmpty()) {
                            // Only the first match is used. Its quantity string is parsed and
                            // lowered by one, e.g. "3" becomes 2, so the value sent comes from the
                            // cart rather than from the field.
                            CartProductItem it = (CollectionsKt.firstOrNull(filter));
                            int quantity = Integer.parseInt(it.getQuantity()) -1;
                            this$0.updateCartQuantity(details, quantity);
                        } else {
                            // With no cart entry the already decremented count is sent as is;
                            // e.g. count 2 becomes 1 and sends 1.
                            this$0.updateCartQuantity(details, this$0.scrollOffset);
                        }
                    }

                    // Reached after a decrement to 0 or when the field already read 0, e.g. 1
                    // becomes 0 here and the counter is swapped back for the add-to-cart button.
                    if (count == 0) {
                        View view5 = binding.btnAddCart;
                        Intrinsics.checkNotNullExpressionValue(view5, "binding.btnAddCart");
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        view5.setVisibility(0);


                        View view6 = binding.rlCartCount;
                        Intrinsics.checkNotNullExpressionValue(view6, "binding.rlCartCount");
                        view6.setVisibility(8);
                    }

                } else {
                    // For an empty field, the counter resets to 0 and the add button shows again.
                    // The cart is then updated with the quantity ApiData reports for this product,
                    // not with 0.
                    this$0.scrollOffset = 0;
                    this$0.getBinding().inputField.setText("0");
                    ViewUtils.hideKeyboard(this$0);

                    View view9 = binding.btnAddCart;
                    Intrinsics.checkNotNullExpressionValue(view9, "binding.btnAddCart");
                    view9.setVisibility(0);
                    View view10 = binding.rlCartCount;
                    Intrinsics.checkNotNullExpressionValue(view10, "binding.rlCartCount");
                    view10.setVisibility(8);
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }

                    Intrinsics.checkNotNull(ApiData.instance);
                    Context requireContext2 = this$0.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                    this$0.updateCartQuantity(details, ApiData.getQuantityOfProductInCart(((ProductDetailsViewModel2) this$0.getViewModel()).getProduct().getId(), requireContext2));
                }

        }

    }
}
