/*
 * Parses a JSON chart response into the latency graph or the packet loss graph, chosen by
 * isLatency, and writes the results to the NetworkViewModel. The chosen graph's entries, titles
 * and data set are cleared first. An "error" object or any thrown exception sets that graph's
 * error text and ERROR state. Otherwise each series' [timestamp, value] pairs become entries
 * labelled with the series name, sorted by time, and the state becomes SUCCESS.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import com.zoho.charts.model.data.Entry
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

fun NetworkViewModel.parseLatencyData(isLatency: Boolean, jsonString: String) {

    // Clearing happens before parsing, so points from an earlier response never survive, even when
    // this parse fails or returns early.
    if (isLatency) {
        latencyEntries.clear()
        secondGraphTitles.value = mapOf()
        latencyDataSet.value.clear()
    } else {
        packetLossEntries.clear()
        thirdGraphTitles.value = mapOf()
        packetLossDataSet.value.clear()
    }

    try {
        val jsonObject = JSONObject(jsonString)

        // The text comes from error.message, and nothing else is parsed once the state is ERROR.
        if (jsonObject.optJSONObject("error") != null) {
            if (isLatency) {
                latencyError.value =
                    jsonObject.optJSONObject("error")?.optString("message").toString()
                latencyGraphState.value = NetworkViewModel.GraphState.ERROR
            } else {
                packetLossError.value =
                    jsonObject.optJSONObject("error")?.optString("message").toString()
                packetLossGraphState.value = NetworkViewModel.GraphState.ERROR

            }
            return
        }

        // Display Name
        val displayName = jsonObject.optString("displayName").toString()

        // JSONObject data parsing
        val dataObject = jsonObject.optJSONObject("data") ?: return

        val chartDataArray = dataObject.optJSONArray("chartData")
        val xyTitlesArray = dataObject.optJSONArray("xyTitles")

        // If either array is missing, no titles or entries are set, but the state still becomes
        // SUCCESS below.
        if (chartDataArray != null && xyTitlesArray != null) {
            // Graph Titles
            val xAxisTitle = xyTitlesArray.opt(0).toString()
            val yAxisTitle = xyTitlesArray.opt(1).toString()

            if (isLatency) {
                secondGraphTitles.value =
                    mapOf(Pair(displayName, listOf(xAxisTitle, yAxisTitle)))
            } else {
                thirdGraphTitles.value =
                    mapOf(Pair(displayName, listOf(xAxisTitle, yAxisTitle)))
            }

            // Graph Data
            val graphEntryList = mutableListOf<Entry>()
            for (i in 0 until chartDataArray.length()) {
                val seriesObject = chartDataArray.optJSONObject(i)
                val seriesName = seriesObject.optString("seriesname")
                val dataArray = seriesObject.optJSONArray("data")

                if (dataArray != null) {
                    for (j in 0 until dataArray.length()) {
                        // Each point is an array with the epoch timestamp in milliseconds at index
                        // 0 and the plotted value at index 1; a non-numeric element throws and
                        // ends in the catch block.
                        val singleValues = dataArray.optJSONArray(j)

                        // Time stamp to date and time format
                        val timeStamp = singleValues[0]
                        val timestamp =
                            Timestamp(singleValues[0].toString().toLong())
                        val simpleDateFormat = SimpleDateFormat(
                            "dd MMM yyyy hh:mm:ss a z",
                            Locale.getDefault()
                        )
                        simpleDateFormat.timeZone =
                            TimeZone.getTimeZone("Asia/Kolkata")

                        // The x value is the formatted date string, always rendered in the
                        // Asia/Kolkata zone regardless of the device's zone.
                        val graphEntry =
                            Entry(
                                simpleDateFormat.format(timestamp),
                                singleValues[1].toString().toDouble()
                            )

                        // The series name is kept as the label because all series share one list;
                        // the raw timestamp in objectData[0] is what the sort below reads.
                        graphEntry.label = seriesName
                        graphEntry.objectData.add(timeStamp)
                        graphEntryList.add(graphEntry)
                    }
                }
            }

            // Sort the entries by their raw time stamp
            if (isLatency) {
                // Sorting uses the raw number because formatted strings do not order
                // chronologically; for example, raw stamps 2000 and 1000 become 1000, 2000.
                // sortedBy is stable, so equal stamps keep their series order.
                latencyEntries = graphEntryList.sortedBy { it.objectData[0].toString().toLong() }.toMutableList()
            } else {
                packetLossEntries =
                    graphEntryList.sortedBy { it.objectData[0].toString().toLong() }.toMutableList()
            }
        }

        if (isLatency) {
            latencyGraphState.value = NetworkViewModel.GraphState.SUCCESS
        } else {
            packetLossGraphState.value = NetworkViewModel.GraphState.SUCCESS
        }

    } catch (e: Exception) {
        // A null exception message becomes the text "null".
        if (isLatency) {
            latencyError.value = e.message.toString()
            latencyGraphState.value = NetworkViewModel.GraphState.ERROR
        } else {
            packetLossError.value = e.message.toString()
            packetLossGraphState.value = NetworkViewModel.GraphState.ERROR
        }
    }
}
