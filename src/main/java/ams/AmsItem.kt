package ams

/** One app of the "My Apps" list. */
class AmsItem {
    var id: Int = 0
    var title: String? = null
    var image: String? = null
    /** Kind of app, such as "WooCommerce App". */
    var type: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var adminToken: String? = null
}
