package com.bravabex.remindauto.bean

/**
 * A VIP plan: its code, label, price, whether it is chosen, and the order's subject and body.
 */
class PayBean(
    var code: String = "",
    var label: String = "",
    var price: Double = 0.0,
    var select: Boolean = false,
    var subject: String = "",
    var body: String = ""
)
