package com.calvodex.fwa.utils.api_utils

import androidx.annotation.ColorRes
import com.calvodex.fwa.R
import java.util.Locale

/** A traffic value in its unit, with at most two decimals ("12.5", "0"). */
fun Double.toSpeedText(): String =
    if (this == Math.floor(this)) String.format(Locale.US, "%.0f", this) else String.format(Locale.US, "%.2f", this).trimEnd('0').trimEnd('.')

/** The colour of a traffic dial: clear under 60 %, trouble under 80 %, else critical. */
@ColorRes
fun Double.trafficPercentage2ColorRes(): Int = when {
    this < 60 -> R.color.severity_clear
    this < 80 -> R.color.severity_trouble
    else -> R.color.severity_critical
}
