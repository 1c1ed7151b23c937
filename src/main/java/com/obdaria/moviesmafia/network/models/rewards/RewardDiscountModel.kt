/*
 * Holds a single discount value as a Double, zero when none is given.
 */
package com.obdaria.moviesmafia.network.models.rewards

data class RewardDiscountModel(var effective_discount_value:Double = 0.0)
