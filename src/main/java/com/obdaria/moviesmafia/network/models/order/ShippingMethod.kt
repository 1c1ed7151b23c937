/*
 * Mutable holder for a shipping choice's total, title, method id and instance id, all strings that
 * default to empty.
 */
package com.obdaria.moviesmafia.network.models.order

data class ShippingMethod(
    var total: String = "",
    var method_title: String = "",
    var method_id: String = "",
    var instance_id: String = ""
)
