/*
 * Holds y labels, x values and a nested list of y values.
 */
package com.calvodex.opm.android.datatables

import java.util.ArrayList

data class GraphData(
    val yLabels :ArrayList<String>,
    val xAxisData :ArrayList<Double>,
    val yAxisData :ArrayList<ArrayList<Double>>
)
