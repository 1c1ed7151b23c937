package app.shipping

import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/** Look of the shipping-method list's continue button. */
class ShippingStyle {
    var buttonColor: ChatColorConfig? = null
    var buttonTextColor: ChatColorItem? = null
    var label: String = "Continue"
}
