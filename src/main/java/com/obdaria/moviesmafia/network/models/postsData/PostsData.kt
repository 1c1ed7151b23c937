package com.obdaria.moviesmafia.network.models.postsData

/** A page of WordPress posts, as a named list type for Gson. */
class PostsData : ArrayList<PostsDataItem>()
