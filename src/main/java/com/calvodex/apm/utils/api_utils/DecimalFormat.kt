package com.calvodex.apm.utils.api_utils

import java.text.DecimalFormat

/** Availability percentages as the lists show them: at most two decimals, e.g. 99.5 or 100. */
val decimalFormat = DecimalFormat("0.##")
