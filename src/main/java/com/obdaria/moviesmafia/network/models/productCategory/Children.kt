package com.obdaria.moviesmafia.network.models.productCategory

/** A sub-category has the same shape as a top-level category. */
typealias Children = ProductCategoryResponse
