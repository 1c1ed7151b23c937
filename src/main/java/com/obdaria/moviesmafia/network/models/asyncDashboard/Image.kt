package com.obdaria.moviesmafia.network.models.asyncDashboard

/** Product images share the one image model of the product detail package. */
typealias Image = com.obdaria.moviesmafia.network.models.productDetail.Image
