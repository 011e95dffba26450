package com.calvodex.fwa.modules.compliance.change_management.diff_view.model

import java.text.SimpleDateFormat
import java.util.Locale

val outputDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
val outputTimeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
