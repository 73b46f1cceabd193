package com.dorronor.common.utils

/**
 * Number text from the server read safely (null, empty or unreadable text gives 0), and prices
 * shown with the currency mark.
 */
fun String?.toDoubleValue(): Double = Utils.parseDouble(this)

fun String?.toIntValue(): Int = Utils.parseInt(this)

fun String?.toLongValue(): Long = Utils.parseLong(this)

/**
 * A price for display: the currency mark and the amount with at most two decimals, e.g. "€12,5".
 */
fun moneyFormat(value: String?): String =
    Api.CURRENCY_MARK + NumberFormatUtils.getNumberFormat().format(value.toDoubleValue())
