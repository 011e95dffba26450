package com.calvodex.oputils.core.android.commonfiles

/**
 * One row of the filter popup: a section header, or an option whose value is sent as the filter.
 */
data class CommonFilterDataModel(val key: String, val value: String, val isHeader: Boolean)
