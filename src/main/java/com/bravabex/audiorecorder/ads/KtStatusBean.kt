/*
 * Plain mutable holder: a status flag, two strings, two long counters.
 */
package com.bravabex.audiorecorder.ads

class KtStatusBean {
    var status = false
    var ad_origin = ""
    var ad_percent = ""
    var change_times = 0L
    var times = 0L
}
