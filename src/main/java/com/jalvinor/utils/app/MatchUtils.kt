package com.jalvinor.utils.app

import java.util.Locale

object MatchUtils {

    /** Mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
    fun isMoble(phone: String?): Boolean {
        // matches needs the whole text to fit the pattern, so 12 digits fail; null is never a
        // mobile number.
        return phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    /** A number text with two decimals, e.g. "3.1" -> "3.10"; text that is not a number gives "0.00". */
    fun formatDouble(value: String?): String {
        val number = value?.trim()?.toDoubleOrNull() ?: 0.0
        return doubleToString(number)
    }

    /** Two decimals, e.g. 2.5 -> "2.50". */
    fun doubleToString(value: Double): String {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", value)
    }
}
