package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** WordPress _links of a post type; no link is read, so none is kept. */
class Links_ : Serializable
