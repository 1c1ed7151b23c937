/*
 * Holds one payment method's fields as mutable, defaulted properties, so it can be built with no
 * arguments.
 */
package com.obdaria.moviesmafia.network.models.payments

class PaymentMethodResponse(
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    var enabled: Boolean? = false,
    var method_title: String? = null,
    var method_description: String? = null,
    var method_supports: List<String> = listOf(),

    var isChecked: Boolean = false
)
