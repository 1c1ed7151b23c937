package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** An active WordPress plugin, by its "folder/file.php" id. */
data class Active_plugins(
    val plugin: String? = null
) : Serializable
