/*
 * Three nullable lists of link strings, named self, collection and up.
 */
package com.obdaria.moviesmafia.network.models.cart

data class Links(var self: List<String>?,
                 var collection : List<String>?,
                 var up : List<String>?)
