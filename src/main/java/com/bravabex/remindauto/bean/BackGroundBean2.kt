/*
 * Holds a single background resource identifier, stored as a string.
 */
package com.bravabex.remindauto.bean

class BackGroundBean2(val resId: String)
