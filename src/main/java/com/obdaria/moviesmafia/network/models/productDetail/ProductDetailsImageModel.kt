/*
 * Pairs an asyncDashboard image list with selectedImage, rather than using this package's Image.
 */
package com.obdaria.moviesmafia.network.models.productDetail

class ProductDetailsImageModel(
    var selectedImage : Int,
    var imagesList: ArrayList<com.obdaria.moviesmafia.network.models.asyncDashboard.Image>
)
