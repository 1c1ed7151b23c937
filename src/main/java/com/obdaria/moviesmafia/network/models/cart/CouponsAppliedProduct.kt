/*
 * Holds one cart product with its count, base price and sale flag, plus the coupons applied to it;
 * discountedPrice starts at 0.0 and nothing here updates it.
 */
package com.obdaria.moviesmafia.network.models.cart

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

data class CouponsAppliedProduct(var product: Value, var count: Int, var basePrice: Double,var onSale: Boolean = false){
    var discountedPrice = 0.0
    var coupons = ArrayList<CouponProperties>()
    fun addCoupons(coupon: String, type: String, amount: String,description: String){
        // only adds the coupon when no coupon with the same code is present
        var duplicate = mutableListOf<CouponProperties>()
        coupons.forEach {
            if (it.code == coupon){duplicate.add(it) }
        }
        if (duplicate.isEmpty()){ coupons.add(CouponProperties(coupon,type, amount,description)) }
    }
    fun removeAllCoupons(){
        coupons.clear()
    }
    fun removeCoupons(coupon: String){
        // indexOfFirst gives -1 when no code matches, so a missing coupon is ignored and only the
        // first match is removed.
        var index = coupons.indexOfFirst { it.code.equals(coupon) }
        if(index >= 0) {
            coupons.removeAt(index)
        }

    }
    data class CouponProperties(var code:String,var type: String,var amount: String,var description: String)

}
