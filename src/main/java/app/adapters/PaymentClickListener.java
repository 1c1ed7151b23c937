/*
 * Handles a click on an order's payment button. If the order has a non-empty checkout payment URL
 * or, failing that, a non-empty payment URL, it calls the adapter's onOrderAction with TRUE. With
 * neither, it only animates the holder's payment layout.
 */
package app.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.obvomex.baselibrary.button.AMSButtonView;
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse;

public final class PaymentClickListener implements View.OnClickListener {
    public final CreateOrderResponse order;
    public final OrderAdapter.OrderHolder holder;
    public final AMSButtonView button;
    public final OrderAdapter adapter;

    public PaymentClickListener(CreateOrderResponse createOrderResponse, OrderAdapter.OrderHolder orderHolder, AMSButtonView aMSButtonView, OrderAdapter orderAdapter) {
        this.order = createOrderResponse;
        this.holder = orderHolder;
        this.button = aMSButtonView;
        this.adapter = orderAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View button = this.button;
        String checkoutPaymentUrl = order.getOrder_checkout_payment_url();
        // Null and empty strings both count as missing. The checkout URL is checked first, so the
        // plain payment URL is read only when the checkout URL is missing.
        if (checkoutPaymentUrl == null || checkoutPaymentUrl.length() == 0) {
            String paymentUrl = order.getPayment_url();
            if (paymentUrl == null || paymentUrl.length() == 0) {
                // no payment link: only play the button's animation
                Animation animation = button.getAnimation();
                if (animation != null) {
                    // The animation is taken from the button but played on the payment layout. If
                    // the button has none, the click has no visible effect.
                    holder.paymentLayout.startAnimation(animation);
                }
                return;
            }
        }
        adapter.onOrderAction.invoke(order, Boolean.TRUE);
    }
}
