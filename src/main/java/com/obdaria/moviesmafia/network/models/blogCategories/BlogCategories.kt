/*
 * A typed list of blog category items that adds no members to ArrayList.
 */
package com.obdaria.moviesmafia.network.models.blogCategories

class BlogCategories : ArrayList<BlogCategoriesItem>()
