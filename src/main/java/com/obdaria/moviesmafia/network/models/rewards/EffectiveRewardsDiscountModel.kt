/*
 * Pairs a customer id and a discount amount, both held as text, with product lines that have no
 * default.
 */
package com.obdaria.moviesmafia.network.models.rewards

import java.util.ArrayList

data class EffectiveRewardsDiscountModel(var customer_id:String = "",var wc_points_rewards_discount_amount:String = "",var line_items:ArrayList<LineItemsRewards>)
