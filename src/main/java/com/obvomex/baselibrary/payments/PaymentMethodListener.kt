package com.obvomex.baselibrary.payments

/** Events of [AMSPaymentsComposeView]. */
interface PaymentMethodListener {
    /** The continue button was tapped with this method chosen. */
    fun onPaymentMethodSelected(item: PaymentMethodItem)
    /** Retry was tapped on the empty list. */
    fun onRetryClick()
    /** The list was pulled to refresh. */
    fun onRefresh()
}
