package com.obdaria.moviesmafia.network.models.reviews

/** A page of product reviews, as a named list type for Gson. */
class ReviewData : ArrayList<ReviewDataItem>()
