package constants

/** The hosts of the current environment (set by MainActivity.setEnvironment) and the API bases the default data names. */
object Constants {
    var wordpressUrl = ""
    var wordpressV2Url = ""
    var wordpressApiUrl = ""
    var wordpressV2ApiUrl = ""
    var adminApiUrl = ""

    var apiV2Enabled = false
    var apiV1BaseUrl = ""
    var apiV2BaseUrl = ""

    /**
     * These aliases read the same fields, so they always agree with them.
     */
    val useV2Routes get() = apiV2Enabled
    val baseUrlV1 get() = apiV1BaseUrl
    val baseUrlV2 get() = apiV2BaseUrl

    /** The default-data host: the v2 API host while v2 is on, else the v1 one. */
    val baseUrl get() = if (apiV2Enabled) wordpressV2Url else wordpressUrl
    /**
     * Computed on each read, so it follows later changes to apiV2Enabled and the hosts.
     */
    val BASE_API_URL get() = baseUrl
    val endProd get() = "$baseUrl/api/default"
    /**
     * Unlike baseUrl, this is the admin API host.
     */
    val BASE_URL get() = adminApiUrl
}
