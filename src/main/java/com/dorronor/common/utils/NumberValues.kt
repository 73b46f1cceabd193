package com.dorronor.common.utils

/**
 * An int from server text, in the call form toIntValue(text); null, empty or unreadable text
 * gives 0.
 */
fun toIntValue(value: String?): Int = Utils.parseInt(value)
