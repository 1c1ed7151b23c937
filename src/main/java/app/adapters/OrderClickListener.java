/*
 * Passes the order to the adapter's onOrderAction callback with FALSE when clicked.
 * PaymentClickListener calls the same callback with TRUE, so the flag tells the two kinds of click
 * apart.
 */
package app.adapters;

import android.view.View;

import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse;

public final class OrderClickListener implements View.OnClickListener {
    public final OrderAdapter adapter;
    public final CreateOrderResponse order;

    public OrderClickListener(OrderAdapter orderAdapter, CreateOrderResponse createOrderResponse) {
        this.adapter = orderAdapter;
        this.order = createOrderResponse;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        adapter.onOrderAction.invoke(order, Boolean.FALSE);
    }
}
