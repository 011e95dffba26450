package com.calvodex.opm.android.fragments

import android.os.AsyncTask
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.ResponseFailureException
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.IShape
import java.lang.ref.WeakReference
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.codec.binary.Base64
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {

    private var content: RelativeLayout? = null
    var loadingView: View? = null
    var emptyView: View? = null
    var device_scroll: NestedScrollView? = null
    var fabAction: FloatingActionButton? = null

    private var fragment = "DetailsFragment"

    private var fragmentType: String? = null


    private var prburl: String? = null


    override fun onTabReselected(tab: TabLayout.Tab) {
        // Nothing to do when the current tab is selected again.
    }


    // Insert details

    private inner class DeviceDetailsTask : AsyncTask<Void, Void, String?>() {


        var weakReference: WeakReference<Fragment>? = null
        var graphData: String? = null

        var exception: ResponseFailureException? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The reference is taken on the main thread before the background work starts.
            weakReference = WeakReference(this@DeviceDetailsFragment)
        }

        override fun doInBackground(vararg params: Void?): String? {
            try {
                // A null type, or any type other than inventory groups (compared
                // case-insensitively), loads device details. Only inventory groups loads logical
                // group info.
                if (fragmentType == null)
                    return opmUtil.insertDeviceDetails(deviceName)
                if (fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true))
                    return opmUtil.getLogicalGroupInfo(deviceName)
                return opmUtil.insertDeviceDetails(deviceName)
            } catch (e: ResponseFailureException) {
                // A ResponseFailureException is kept so the UI can show its message. Any other
                // exception leaves only a null result, which shows the "no data" view.
                exception = e
                return null
            } catch (e: Exception) {
                return null
            }
        }


        override fun onPostExecute(s: (String?)) {
            try {
                super.onPostExecute(s)
                // Results can arrive after the fragment has left its host, so the views are
                // touched only while it is still referenced and added.
                if (weakReference!!.get() != null && this@DeviceDetailsFragment.isAdded) {
                    // This must be checked before the null result, because a failed request also
                    // returns null.
                    if (exception != null) {
                        loadingView?.visibility = View.GONE
                        val emptyMessage =
                            emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView
                        emptyMessage.setText(
                            OPMDelegate.dINSTANCE.getCustomMessageFromException(
                                exception
                            )
                        )
                        val content = emptyView!!.findViewById<View>(R.id.content) as TextView
                        content.setText(R.string.Refresh)

                        fabAction?.hide()
                        emptyView!!.visibility = View.VISIBLE
                        // Tapping the empty view runs the load again.
                        emptyView!!.setOnClickListener {
                            this@DeviceDetailsFragment.onRetry()
                        }

                        if (device_scroll != null) device_scroll?.visibility = View.GONE
                        return
                    }
                    if (s == null) {
                        val emptyMessage =
                            emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView
                        emptyMessage.setText(R.string.NoData)
                        val content = emptyView!!.findViewById<View>(R.id.content) as TextView
                        content.setText(R.string.Refresh)
                        emptyView!!.visibility = View.VISIBLE
                        loadingView?.visibility = View.GONE

                        emptyView!!.setOnClickListener {
                            this@DeviceDetailsFragment.onRetry()
                        }

                        return
                    }
                    try {
                        val json = JSONObject(s)
                        // A reply can still carry an error object. Its message is shown instead of
                        // the dials. An error object with no message falls through and the dials
                        // are drawn.
                        if (json.has("error")) {
                            val `object` = json.optJSONObject("error")
                            if (`object` != null && `object`.has("message")) {
                                loadingView?.visibility = View.GONE
                                showEmptyView(`object`.optString("message"))
                                return
                            }
                        }
                    } catch (e: Exception) {
                        // A reply that is not valid JSON shows the parser's message in the empty
                        // view.
                        loadingView?.visibility = View.GONE
                        showEmptyView(e.message)
                        return
                    }

                    fabAction?.show()
                    setDials(s)
                    // Group info is fetched on the IO dispatcher, only for device views. Inventory
                    // groups already loaded it above.
                    if (fragmentType == null || !fragmentType.equals(
                            getString(R.string.inventory_groups),
                            true
                        )
                    ) {
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            getLogicalGroupInfo()
                        }
                    }
                }
            } catch (error: Exception) {

            }

        }
    }

    // run ProbeSSLText command

    inner class ProbeSSLText constructor(local: ProbesslListener?) {

        var local: ProbesslListener?

        fun execute(prburl: String?) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            }
        }

        init {
            this.local = local
        }
    }


    class SimplePanHandler : ChartEventHandler {

        override fun execute(
            event: MotionEvent?,
            shape: IShape?,
            chart: ZChart?,
            recognizer: EventRecognizer?
        ) {
            // Events missing a chart, motion event or recognizer are ignored.
            if (chart != null && event != null && recognizer != null) {
                // Scroll only when something is selected or the plot is zoomed.
                if (chart.lastSelectedEntries != null || chart.viewPortHandler.scaleX != 1f || chart.viewPortHandler.scaleY != 1f) {
                    chart.highlightShapes.clear()
                    chart.scrollPlot(event, recognizer as ScrollEventRecognizer)
                    // The chart is marked as changed before it is invalidated, so the redraw uses
                    // the scrolled viewport.
                    chart.plotAffected()
                    chart.invalidate()
                }
            }
        }

    }

    companion object {

        var firstVisibleInListview = 0

        @Throws(CertificateEncodingException::class)
        protected fun convertToPem(cert: X509Certificate): String {
            // The no-argument codec does not split lines, so the body is one unbroken Base64 line
            // of the DER bytes.
            val encoder: Base64 = Base64()
            // Reading the encoded form can throw CertificateEncodingException, which is passed to
            // the caller.
            val encoded = encoder.encode(cert.encoded).toString(Charsets.UTF_8)
            return "\n-----BEGIN CERTIFICATE-----\n" + encoded + "\n" + "-----END CERTIFICATE-----\n"
        }

    }
}
