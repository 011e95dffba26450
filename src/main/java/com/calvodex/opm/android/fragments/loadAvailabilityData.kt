/*
 * Parses a JSON array of series, each with a name and [x, value] points, into caller-supplied
 * lists. It then builds one colored bar DataSet per series and has the fragment create the chart
 * on the main thread. X labels come only from the first series.
 */
package com.calvodex.opm.android.fragments

import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray

suspend fun loadAvailabilityData(chartObject: JSONArray, titles: Array<String>, dataArrays: MutableList<JSONArray>, xLabels: ArrayList<String>, sdf: SimpleDateFormat, xLabelsCopy: ArrayList<String>, values: MutableList<FloatArray>, valuesUnchanged: MutableList<FloatArray>, boolcolors: IntArray, fragment: DeviceDetailsFragment): ZChart? {
    if (chartObject.length() > 0) {
        val size = chartObject.length()
        for (i in 0 until size) {
            val seriesObject = chartObject.optJSONObject(i)
            // titles needs at least one slot per series, or this throws.
            titles[i] = seriesObject.optString("seriesname")
            dataArrays.add(seriesObject.optJSONArray("data"))
        }

        // The point count comes from the first series, so shorter series get 0f where their points
        // run out.
        val datalength = chartObject.optJSONObject(0).optJSONArray("data").length()
        try {
            val size1 = dataArrays[0].length()
            for (i in 0 until size1) {
                // Element 0 of each point is the x value, and Date reads it as milliseconds.
                val timeStamp = dataArrays[0].optJSONArray(i).optString(0).toLong()
                xLabels.add(i, sdf.format(Date(timeStamp)))
                xLabelsCopy.add(i, dataArrays[0].optJSONArray(i).optString(0))
            }
        } catch (e: Exception) {
            // Labels are not timestamps: use the raw values
            val size1 = dataArrays[0].length()
            for (i in 0 until size1) {
                xLabels.add(i, dataArrays[0].optJSONArray(i).optString(0))
                xLabelsCopy.add(i, dataArrays[0].optJSONArray(i).optString(0))
            }
        }

        for (k in 0 until datalength) {
            val pointValues = FloatArray(chartObject.length())
            for (s in dataArrays.indices) {
                try {
                    // A present point whose element 1 is missing or not a number gives NaN.
                    pointValues[s] = dataArrays[s].getJSONArray(k).optDouble(1).toFloat()
                } catch (e: Exception) {
                }

            }
            values.add(pointValues)
            // Both lists hold the same array object for each point.
            valuesUnchanged.add(pointValues)
        }

        val length_bool = boolcolors.size
        for (i in 0 until length_bool)
            boolcolors[i] = 1

    }

    // fragment.availabilityColors needs at least titles.size entries, or arraycopy throws.
    val seriesColors = IntArray(titles.size)
    val singles = ArrayList<ArrayList<Entry>>()

    System.arraycopy(fragment.availabilityColors,0, seriesColors,0, titles.size )


    val multiDataSets = ArrayList<ArrayList<DataSet>>()

    val perSeriesPoints = ArrayList<MutableList<Float>>()


    for (i in titles.indices)
        perSeriesPoints.add(ArrayList<Float>())

    // This regroups values by series: [[1,2],[3,4]] becomes [[1,3],[2,4]].
    for (pointValues in values) {
        for (i in pointValues.indices)
            perSeriesPoints[i].add(pointValues[i])
    }

    for (i in perSeriesPoints.indices) {
        val pointEntries = ArrayList<Entry>()
        for (j in perSeriesPoints[i].indices) {
            // The x value is the point's index as text, so entry j lines up with xLabels[j].
            val xVal = j.toString()
            val entry = Entry(xVal, perSeriesPoints[i][j].toFloat())
            entry.label = titles[i]
            pointEntries.add(entry)
        }
        singles.add(pointEntries)
    }

    for (i in singles.indices) {
        val singleDataSets = ArrayList<DataSet>()
        singleDataSets.add(DataSet(singles[i], titles[i], ZChart.ChartType.BAR))
        multiDataSets.add(singleDataSets)
    }

    val dataSets = ArrayList<DataSet>()
    for (i in multiDataSets.indices) {
        for (j in multiDataSets[i].indices) {
            multiDataSets[i][j].color = seriesColors[i]
            dataSets.add(multiDataSets[i][j])
        }
    }


    // Only chart creation switches to the main dispatcher; the parsing above runs in the caller's
    // context.
    return withContext(Dispatchers.Main) {
        fragment.createBarChart(values, xLabels, titles, fragment.availabilityColors, boolcolors, dataSets, multiDataSets, seriesColors)
    }
}
