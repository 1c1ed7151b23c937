package com.obdaria.moviesmafia.network.models.submitReview

/** The stored review; only the product it belongs to is read. */
data class SubmitReviewData(
    val product_id: Int = 0
)
