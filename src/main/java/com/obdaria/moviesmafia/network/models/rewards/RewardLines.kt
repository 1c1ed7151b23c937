/*
 * Holds a key and a value, both text, and both must be supplied.
 */
package com.obdaria.moviesmafia.network.models.rewards

data class RewardLines(var key:String,var value:String)
