/*
 * Turns a numeric axis label into the matching xLabels entry, prefixed by a space; an index of -1
 * gives an empty label.
 */
package com.calvodex.opm.android.fragments

import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.formatter.ValueFormatter

class BarChartAxisFormatter(private val xLabels: ArrayList<String>) : ValueFormatter() {

    override fun getAxisLabel(label: String, axis: AxisBase): String {
        val index = label.toInt()
        return if(index == -1) "" else " " + xLabels[index] // label.toInt() can be -1 sometimes.
    }
}
