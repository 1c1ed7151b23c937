package com.obdaria.moviesmafia.network.models.order

import com.obdaria.moviesmafia.network.models.asyncDashboard.Image
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping

/**
 * A WooCommerce order, as created, polled or listed: its status, where its payment can be
 * completed, and what the order details screen shows. Amounts are decimal strings.
 */
data class CreateOrderResponse(
    val id: Int = 0,
    val status: String? = null,
    val date_created: String? = null,
    val payment_method: String = "",
    val payment_method_title: String? = null,
    val date_paid: String? = null,
    val order_checkout_payment_url: String? = null,
    val payment_url: String? = null,
    val currency_symbol: String? = null,
    val total: String? = null,
    val total_tax: String? = null,
    val shipping_total: String? = null,
    val discount_total: String? = null,
    val customer_note: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val line_items: List<LineItem>? = null
) {
    /** One ordered product line. */
    data class LineItem(
        val name: String? = null,
        val quantity: Int = 0,
        val price: String? = null,
        val total: String? = null,
        val image: Image? = null
    )
}
