/*
 * Holds the permission switches from default data as nullable integers that default to 0. The
 * properties are private, so each is read only through its matching accessor function, which
 * returns the stored value unchanged, null included.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Permission switches; callers read them as is_enable_…() functions. */
data class AndroidPermissions(
    private val is_enable_camera_permission: Int? = 0,
    private val is_enable_contacts_permission: Int? = 0,
    private val is_enable_microphone_permission: Int? = 0,
    private val is_enable_foreground_location_permission: Int? = 0,
    private val is_enable_background_location_permission: Int? = 0,
    private val is_enable_photos_permission: Int? = 0,
    private val is_enable_videos_permission: Int? = 0
) : Serializable {
    /**
     * Returns the raw Int?, so callers must handle null as well as 0 and other values themselves.
     */
    fun is_enable_camera_permission() = is_enable_camera_permission
    fun is_enable_contacts_permission() = is_enable_contacts_permission
    fun is_enable_microphone_permission() = is_enable_microphone_permission
    fun is_enable_foreground_location_permission() = is_enable_foreground_location_permission
    fun is_enable_background_location_permission() = is_enable_background_location_permission
    fun is_enable_photos_permission() = is_enable_photos_permission
    fun is_enable_videos_permission() = is_enable_videos_permission
}
