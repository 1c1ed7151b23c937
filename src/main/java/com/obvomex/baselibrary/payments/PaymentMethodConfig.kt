package com.obvomex.baselibrary.payments

import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/** Look of the payment-method list: button colours and text. */
class PaymentMethodConfig {
    var colorConfig: ChatColorConfig? = null
    var textColors: List<ChatColorItem>? = null
    /**
     * Text of the continue button when the host sets nothing.
     */
    var buttonText: String = "Continue"
}
