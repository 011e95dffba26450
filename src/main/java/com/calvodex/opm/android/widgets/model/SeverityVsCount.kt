/*
 * Four severity labels held together as strings for widget display.
 */
package com.calvodex.opm.android.widgets.model

data class SeverityVsCount(
    val trouble: String,
    val attention: String,
    val critical: String,
    val serviceDown: String
)
