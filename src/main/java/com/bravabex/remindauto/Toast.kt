/*
 * Shows msg as a short toast from any Context it is called on.
 */
package com.bravabex.remindauto

import android.content.Context
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
