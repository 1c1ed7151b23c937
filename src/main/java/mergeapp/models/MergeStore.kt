package mergeapp.models

/** One connected store of a multi-site app; the show flags are 1 for shown. */
class MergeStore {
    var clientId: String? = null
    var clientSecret: String? = null
    var appId: String? = null
    var appName: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var storeUrl: String? = null
    var imageUrl: String? = null
    var isParent: Int = 0
    var isCurrent: Boolean = false
    /**
     * Default 0, so each field stays hidden unless the data sets its flag to 1.
     */
    var showAppIcon: Int = 0
    var showAppName: Int = 0
    var showCountryFlag: Int = 0
    var showCountryName: Int = 0
    var showSiteUrl: Int = 0
}
