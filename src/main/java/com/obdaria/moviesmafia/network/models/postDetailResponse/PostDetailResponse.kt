package com.obdaria.moviesmafia.network.models.postDetailResponse

/** The post-details endpoint answers with a list holding the one post. */
class PostDetailResponse : ArrayList<PostDetailResponseItem>()
