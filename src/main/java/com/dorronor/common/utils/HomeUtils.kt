package com.dorronor.common.utils

import android.app.Activity

/**
 * A colour from the server, with or without the leading '#'.
 */
fun parseColor(value: String): Int = Utils.parseColor(value)

/**
 * Height of the status bar in pixels, 0 when the system names none.
 */
fun getStatusBarHeight(activity: Activity): Int {
    val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
}
