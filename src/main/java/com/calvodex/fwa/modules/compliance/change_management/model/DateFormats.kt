package com.calvodex.fwa.modules.compliance.change_management.model

import java.text.SimpleDateFormat
import java.util.Locale

/** The server's change times ("2024-05-02 14:05:00"). */
val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
val outputMonthFormat = SimpleDateFormat("MMM", Locale.getDefault())
val outputDayFormat = SimpleDateFormat("dd", Locale.getDefault())
val outputDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
val outputTimeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
