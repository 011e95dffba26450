/*
 * A bar tap does one of two things. If the tapped category has no device name, or its index is
 * past the end of deviceNames, a tooltip lists each visible series' value for that category.
 * Otherwise it opens DeviceDetailsFragment for that device name in place of the current screen.
 * The tooltip reuses CustomMarkerRendererBarChart through a MarkerShape in the chart's highlight
 * shapes. Navigation passes the device name and flags to the fragment through a Bundle.
 */
package com.calvodex.opm.android.views

import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.DeviceDetailsFragment
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.IShape
import com.zoho.charts.shape.MarkerShape

class SingleBarTapHandlerDetailPage(
        val activity: FragmentActivity?,
        private val deviceNames: Array<String>,
        private val xlables: List<String>,
        private val xbarValues: List<FloatArray>,
        private val legendVisibleArray: IntArray
) : ChartEventHandler {

    override fun execute(
            event: MotionEvent?,
            shape: IShape?,
            chart: ZChart?,
            eventRecognizer: EventRecognizer?
    ) {

        // Everything runs inside one try with an empty catch, so any failure, such as an index
        // past the end of xbarValues, ends the tap silently.
        try {
            var x = 0f
            var y = 0f
            var entry: Entry? = null

            event?.let {
                x = it.x
                y = it.y
                entry = chart?.getEntryByTouchPoint(it.x, it.y)
            }
            entry?.let {
                chart?.run {
                    highlightShapes?.clear()

                    // A category index past the end of deviceNames, or an empty name, gives the
                    // tooltip; only a non-empty name opens the details page.
                    if (it.x.toInt() >= deviceNames.size || deviceNames[it.x.toInt()].isNullOrEmpty()) { //tooltip
                        var marker = MarkerShape()
                        marker.setType(MarkerShape.MarkerType.CUSTOM)
                        var lable = ""
                        // Index i selects both the value and data.dataSets[i], so series order
                        // must match the columns of xbarValues. With values [3.0, 5.5], both
                        // visible and sets named A and B, this gives "A - 3.0\nB - 5.5\n".
                        for (i in xbarValues[it.x.toInt()].indices) {
                            if (legendVisibleArray[i] == 1) {
                                val setName: String = (data.dataSets[i] as DataSet).label
                                lable += setName + " - " + xbarValues[(it.x).toInt()][i] + "\n"
                            }
                        }

                        // The category label goes first, followed by a blank line before the value
                        // lines.
                        lable = xlables[it.x.toInt()] + "\n \n" + lable
                        colorAxis.categories

                        // Display metrics come from the OPMDelegate instance rather than the
                        // chart's own resources.
                        marker.customMarkerRenderer = CustomMarkerRendererBarChart(lable, OPMDelegate.dINSTANCE.resources.displayMetrics, this) as IMarkerShapeRenderer
                        marker.x = x
                        marker.setColor(0xFFFFFFFF.toInt())
                        marker.y = y
                        marker.setStyle(Paint.Style.STROKE)
                        highlightShapes?.add(marker)
                        invalidate()
                    } else { // clicking page
                        val detailsFragment = DeviceDetailsFragment()
                        val bundle = Bundle()
                        bundle.putString(
                                OPMDelegate.dINSTANCE.applicationContext.resources.getString(R.string.key_dev_devicename),
                                deviceNames[it.x.toInt()]
                        )
                        bundle.putBoolean(
                                OPMDelegate.dINSTANCE.applicationContext.resources.getString(R.string.key_ack_message),
                                true
                        )
                        bundle.putInt("position", 0)
                        bundle.putInt(OPMDelegate.dINSTANCE.applicationContext.resources.getString(R.string.From_Fragment), 2)
                        detailsFragment.arguments = bundle
                        // Replacing R.id.container and adding to the back stack lets the back
                        // button return to the chart.
                        activity?.supportFragmentManager?.beginTransaction()
                                ?.replace(R.id.container, detailsFragment as Fragment)
                                ?.addToBackStack(null)?.commit()
                        // Runs the committed transaction at once rather than at the next scheduled
                        // pass.
                        activity?.supportFragmentManager?.executePendingTransactions()
                    }

                }
            }
        } catch (e: Exception) {

        }

    }

}
