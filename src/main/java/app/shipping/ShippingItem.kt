package app.shipping

/** One shipping method as listed: its ids, title, cost with tax and currency symbol. */
class ShippingItem {
    var id: String? = null
    var title: String? = null
    var method_id: String? = null
    /**
     * Shown right after currency_symbol as text, e.g. "$" and "5.00" give "$5.00".
     */
    var cost: String? = null
    var currency_symbol: String? = null
}
