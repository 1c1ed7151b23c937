package com.obdaria.moviesmafia.network.models.reviews

/** One product review; review is HTML and status "approved" marks a verified review. */
data class ReviewDataItem(
    val reviewer: String = "",
    val review: String = "",
    val rating: Int = 0,
    val status: String = "",
    val date_created: String = ""
)
