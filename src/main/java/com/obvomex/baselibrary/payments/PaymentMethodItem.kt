package com.obvomex.baselibrary.payments

/** One payment method offered to the buyer. */
class PaymentMethodItem {
    var id: String? = null
    /**
     * Row text; a null title shows an empty label.
     */
    var title: String? = null
}
