package com.obdaria.moviesmafia.network.models.postDetailResponse

/**
 * Each size defaults to an empty string, so its alias returns that when missing.
 */
data class AvatarUrls(
    val `24`: String = "",
    val `48`: String = "",
    val `96`: String = ""
) {
    // Readable aliases for the numeric JSON keys
    val image24: String
        get() = `24`

    val image48: String
        get() = `48`

    val image96: String
        get() = `96`
}
