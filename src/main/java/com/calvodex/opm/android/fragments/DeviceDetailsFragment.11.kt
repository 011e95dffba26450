package com.calvodex.opm.android.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects
import java.util.Properties

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    /**
     * Request codes passed to fillPerformLayout. Codes 6, 10, 11, 13, 14, 15, 17 and 18 are used
     * there as bare numbers.
     */
    companion object {

        const val REQUEST_PERFORMANCELAYOUT = 4
        const val REQUEST_NUTANIX_ADDITIONALDETAIL = 16
        const val REQUEST_NUTANIX_DISK = 5
        const val REQUEST_NUTANIX_VIRTUALMACHINE = 7
        const val REQUEST_NUTANIX_CONTAINER = 9
        const val REQUEST_NUTANIX_DISKS = 8
        const val REQUEST_WLC_ACCESSPOINTS = 12
    }
    /**
     * columnKeys and columnNames are filled by the additional-detail response and paired by index.
     * Requests 11, 13 and 14 reuse them as table keys and headers.
     */
    lateinit var columnKeys: Array<String>
    lateinit var columnNames: Array<String>
    private var entityType: String? = null
    private var fabAction: FloatingActionButton? = null
    private var iswlc = false
    private var loadingView: View? = null
    private var parentView: View? = null
    private var performLayout: HorizontalScrollView? = null
    private var performanceList: RecyclerView? = null
    private var sub_emptyView: View? = null
    private var sub_loadingView: View? = null
    private var tabLayout: TabLayout? = null
    private lateinit var properties: Properties
    private lateinit var snapshotname: String


    /**
     * Builds the detail view for one response. requestCode picks how the response is parsed and
     * laid out: the performance monitor table, the additional-detail key/value list, the Nutanix
     * detail view for code 10, or a column table for every other code.
     */
    private fun fillPerformLayout(response: String, requestCode: Int) {

        // The nutanix detail view and the additional detail header keep the sub loading view
        when (requestCode) {

            10, REQUEST_NUTANIX_ADDITIONALDETAIL -> {}
            else -> sub_loadingView?.visibility = View.GONE
        }

        // Code 10 and the two companion codes handled first are special cases. Every other code
        // falls into the generic table branch at the end.
        when (requestCode) {

            REQUEST_PERFORMANCELAYOUT -> {

                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("performanceMonitors")) {


                        val resp = jsonObject.optJSONObject("performanceMonitors")
                        if (resp.has("monitors")) {
                            val monitors = resp.optJSONArray("monitors")

                            // Each label from the string array is replaced by its entry in
                            // properties when one exists, and kept as it is otherwise. For
                            // example, if properties holds no entry for a label, the resource text
                            // is shown unchanged.
                            val colNames = resources.getStringArray(R.array.performance_monitor)
                            for (i in colNames.indices) {
                                if (properties.getProperty(colNames[i]) != null)
                                    colNames[i] = properties.getProperty(colNames[i])
                            }

                            val mainList = ArrayList<ArrayList<String>>()                                      // This object holds the entire list
                            var mainObj: ArrayList<String>
                            val resultArray = resp.optJSONArray("monitors")

                            // monitors and resultArray are read from the same "monitors" key, so
                            // testing one's length covers the loop over the other.
                            if (monitors.length() != 0) {

                                for (i in 0 until resultArray.length()) {
                                    mainObj = ArrayList<String>()
                                    mainObj.add(resultArray.optJSONObject(i).optString("DISPLAYNAME"))

                                    val monitorobj = resultArray.optJSONObject(i)
                                    if (monitorobj.has("data")) {
                                        if (monitorobj.optJSONArray("data").optJSONObject(0).has("value"))
                                            mainObj.add(monitorobj.optJSONArray("data").optJSONObject(0).optString("value"))
                                    } else {
                                        // Cells for missing fields get "-" so that the four
                                        // columns of name, value, interval and last collected time
                                        // stay aligned.
                                        mainObj.add("-")
                                    }
                                    if (resultArray.optJSONObject(i).has("interval")) {
                                        mainObj.add(resultArray.optJSONObject(i).optString("interval"))
                                    } else {
                                        mainObj.add("-")
                                    }

                                    if (resultArray.optJSONObject(i).has("lastCollectedTime")) {
                                        mainObj.add(resultArray.optJSONObject(i).optString("lastCollectedTime"))
                                    } else {
                                        mainObj.add("-")
                                    }

                                    mainList.add(mainObj)
                                }
                                // There are four weights, one for each cell added per row above.
                                val cellWeight = floatArrayOf(0.4f, 0.35f, 0.5f, 0.4f)
                                val getTable = GetTable()
                                getTable.multilines = true
                                // A HorizontalScrollView accepts only one direct child, so the old
                                // table must be removed before the new one is added. Adding a
                                // second child throws IllegalStateException.
                                performLayout!!.removeAllViews()
                                performLayout!!.addView(getTable.getTableView(mainList, cellWeight, colNames, context, booleanArrayOf(false, false, false, false), null) as View)

                                loadingView?.visibility = View.GONE
                                sub_emptyView!!.visibility = View.GONE
                                // Scrolls back to the first column so a new table does not open at
                                // the old horizontal offset.
                                performLayout!!.scrollTo(0, 0)
                            } else {
                                showNoDataAvailable()
                            }
                        } else {
                            showNoDataAvailable()
                        }
                    } else {
                        showNoDataAvailable()
                    }

                } catch (e: JSONException) {
                }

            }

            REQUEST_NUTANIX_ADDITIONALDETAIL -> {
                // Reset both arrays before parsing so that a parse failure leaves them empty
                // rather than holding the previous device's keys. Requests 11, 13 and 14 later
                // read these same arrays. If they run before this branch has ever run, the
                // lateinit access throws UninitializedPropertyAccessException.
                columnKeys = arrayOf()
                columnNames = arrayOf()
                try {
                    var count = 0
                    val jsonObject = JSONObject(response)
                    // The first pass only counts keys so the array can be sized. The second pass
                    // walks the same unmodified object, so the index never reaches count.
                    run {
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            keys.next().toString()
                            count++
                        }
                    }

                    // A response with six keys gives an array of six empty strings, which the next
                    // loop overwrites in key order.
                    columnKeys = Array(count) { "" }
                    run {
                        var i = 0
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            columnKeys[i] = keys.next().toString()
                            i++
                        }
                    }

                    // Only these four snapshot names get labels. Any other name leaves columnNames
                    // empty.
                    if (snapshotname.equals("OPMMerakiMS", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Direct Clients", "Serial No", "Model", "Active Ports", "Firmware Version")
                    } else if (snapshotname.equals("OPMMerakiMR", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Serial No", "Model", "Firmware Version")
                    } else if (snapshotname.equals("OPMMerakiMV", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Serial No", "Model", "Firmware Version")
                    } else if (snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                        columnNames = arrayOf("Config", "Serial No", "Model", "Firmware Version")
                    }

                } catch (e: JSONException) {

                }

                val title = parentView!!.findViewById<View>(R.id.nutanix_header) as TextView
                val layout = parentView!!.findViewById<View>(R.id.nutanix_detail_layyout) as LinearLayout
                // The additional-detail block is shown only while the tab layout is visible and
                // the device is not a WLC.
                if (tabLayout!!.visibility != View.GONE && !iswlc) {
                    if (snapshotname.length != 0) {
                        try {
                            val jsonObject = JSONObject(response)
                            if (jsonObject.has("error")) {
                                title.visibility = View.GONE
                                layout.visibility = View.GONE
                                // Returning here matters because the lines after the try block
                                // would otherwise make the title and layout visible again.
                                return
                            } else {
                                title.visibility = View.VISIBLE
                                layout.visibility = View.VISIBLE
                                var views: View
                                val columnkeys = columnKeys
                                val columnnames = columnNames


                                if (snapshotname.equals("OPMMerakiMS", ignoreCase = true)) {
                                    title.text = "Meraki MS Info"
                                } else if (snapshotname.equals("OPMMerakiMR", ignoreCase = true)) {
                                    title.text = "Meraki MR Info"
                                } else if (snapshotname.equals("OPMMerakiMV", ignoreCase = true)) {
                                    title.text = "Meraki MV Info"
                                } else if (snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {
                                    title.text = "Meraki MX Info"
                                }

                                val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                // Rows are paired by position: columnnames[i] labels the value of
                                // columnkeys[i]. The response's key order must therefore match the
                                // label order. Taking the intersection of the indices limits the
                                // rows to the shorter array. For example, six keys and four names
                                // give rows 0 to 3. A snapshot name outside the four Meraki ones
                                // leaves columnNames empty, so no rows are added.
                                for (i in columnkeys.indices.intersect(columnnames.indices)) {
                                    views = inflater.inflate(R.layout.device_detail_textview_layout, null)
                                    // Even rows get the cell background so that alternate rows are
                                    // striped.
                                    if (i % 2 == 0)
                                        views.setBackgroundColor(resources.getColor(R.color.cell_background))
                                    (views.findViewById<View>(R.id.key) as TextView).text = columnnames[i]
                                    // When the response lacks a key, the value view keeps the text
                                    // it was inflated with.
                                    if (jsonObject.has(columnkeys[i])) {
                                        (views.findViewById<View>(R.id.value) as TextView).text = jsonObject.optString(columnkeys[i])
                                    }

                                    layout.addView(views)
                                }
                            }
                        } catch (e: JSONException) {
                        }

                        // Also reached when the response fails to parse, so the header is shown
                        // with whatever rows were added before the exception.
                        title.visibility = View.VISIBLE
                        layout.visibility = View.VISIBLE
                    } else {
                        title.visibility = View.GONE
                        layout.visibility = View.GONE
                    }
                } else {
                    title.visibility = View.GONE
                    layout.visibility = View.GONE
                }
            }
            // Request 10 goes to nutanixDetailView only for non-VMware entity types. A null
            // entityType does nothing here.
            10 -> if (entityType != null) {
                if (!(entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)))
                    nutanixDetailView(response)
            }
            else -> {

                var detailTitle: Array<String>
                var colNames: Array<String>
                when (requestCode) {
                    11, 13, 14 -> {

                        // Of the Meraki snapshots, only MR gets the fixed SSID columns. The other
                        // Meraki ones, and every non-Meraki device, reuse the keys and labels from
                        // the last additional-detail response.
                        if (snapshotname.equals("OPMMerakiMS", ignoreCase = true) || snapshotname.equals("OPMMerakiMR", ignoreCase = true) || snapshotname.equals("OPMMerakiMV", ignoreCase = true) || snapshotname.equals("OPMMerakiMX", ignoreCase = true)) {

                            if (snapshotname.equals("OPMMerakiMR", ignoreCase = true)) {
                                // Labels come from the resource array and are replaced through
                                // properties where an entry exists. The column keys are fixed.
                                detailTitle = resources.getStringArray(R.array.miraki_mr_ssid)
                                for (i in detailTitle.indices) {
                                    if (properties.getProperty(detailTitle[i]) != null)
                                        detailTitle[i] = properties.getProperty(detailTitle[i])
                                }

                                colNames = arrayOf("ssidName", "lastpolledtime", "ClientCount", "usage")
                            } else {
                                detailTitle = columnNames
                                colNames = columnKeys
                            }
                        } else {
                            detailTitle = columnNames
                            colNames = columnKeys
                        }
                    }
                    REQUEST_NUTANIX_DISK -> {
                        detailTitle = arrayOf("UUID", "Disk Address", "Disk Capacity (GB)")
                        colNames = arrayOf("UUID", "DISKADDRESS", "CAPACITY")
                    }
                    // A null entityType makes both equals calls false, so it takes the Nutanix
                    // branch. The same holds for the VMware checks in the other requests.
                    6 -> if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                        detailTitle = resources.getStringArray(R.array.vcenter_host)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DISPLAYNAME", "POWER_STATE", "STATUS_STR", "MEM_CAPACITY_MB")
                    } else {
                        detailTitle = resources.getStringArray(R.array.nutanix_host)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DISPLAYNAME", "IPADDRESS", "statusStr", "HYPERVISORDETAIL")
                    }
                    REQUEST_NUTANIX_VIRTUALMACHINE -> if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                        colNames = arrayOf("DISPLAYNAME", "IPADDRESS", "STATUS_STR", "VM_POWERSTATE")
                        detailTitle = resources.getStringArray(R.array.vmware_vms)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                    } else {
                        detailTitle = resources.getStringArray(R.array.nutanix_virtualmachine)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DISPLAYNAME", "IPADDRESS", "statusStr", "VMSTATE")
                    }
                    REQUEST_NUTANIX_DISKS -> {
                        detailTitle = resources.getStringArray(R.array.nutanix_disks)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("SERIALNUMBER", "STATUS", "CAPACITY", "USAGE")
                    }
                    REQUEST_WLC_ACCESSPOINTS -> {
                        detailTitle = resources.getStringArray(R.array.wlc_accesspoints)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("apDisplayName", "macAddress", "ipAddress", "channels")
                    }
                    15 -> {
                        detailTitle = resources.getStringArray(R.array.vmware_datastores)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("DATASTORENAME", "CAPACITY_MB", "FREESPACE_MB", "HostCount")
                    }
                    17 -> {
                        detailTitle = resources.getStringArray(R.array.miraki_mr_clients)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }

                        colNames = arrayOf("clientName", "macAddress", "ipAddress", "ssid", "snr", "speed", "connectedTime")
                    }
                    18 -> {
                        detailTitle = resources.getStringArray(R.array.miraki_ms_ports)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }

                        colNames = arrayOf("portId", "name", "type", "vlan", "rstpEnabled", "poeEnabled", "link")
                    }
                    else -> {
                        detailTitle = resources.getStringArray(R.array.nutanix_storagecontainer)
                        for (i in detailTitle.indices) {
                            if (properties.getProperty(detailTitle[i]) != null)
                                detailTitle[i] = properties.getProperty(detailTitle[i])
                        }
                        colNames = arrayOf("NAME", "CAPACITY", "USAGE")
                    }
                }

                // Three response shapes are accepted: a bare array, an object with a "result"
                // array, or an object with an "error". If a JSON object has neither "error" nor
                // "result", jsonArray stays the empty array created here and no table is drawn.
                var jsonArray: JSONArray? = JSONArray()
                try {
                    jsonArray = JSONArray(response)
                } catch (e: JSONException) {
                    try {
                        val jsonObject = JSONObject(response)

                        if (jsonObject.has("error")) {
                            val error = jsonObject.optJSONObject("error")
                            if (error.has("message")) {

                                (sub_emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView).text = error.optString("message")
                                val textView = sub_emptyView!!.findViewById<View>(R.id.content) as TextView
                                textView.setText(R.string.Refresh)
                                textView.visibility = View.GONE
                                if (fabAction != null) fabAction!!.hide()
                                sub_emptyView!!.visibility = View.VISIBLE

                            }
                        } else if (jsonObject.has("result")) {
                            jsonArray = jsonObject.optJSONArray("result")
                        }
                    } catch (x: Exception) {

                    }
                }

                // An empty array skips the whole table step, so the views keep whatever they
                // showed before.
                if (jsonArray == null || jsonArray.length() != 0) {
                    val mainList = ArrayList<ArrayList<String>>()                                      // This object holds the entire list
                    var mainObj: ArrayList<String>
                    val deviceNames = ArrayList<String>()
                    var name: String
                    var status: String
                    var deviceitem: String
                    for (i in 0 until Objects.requireNonNull(jsonArray).length()) {
                        mainObj = ArrayList()
                        if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {
                            // Each row gets exactly one cell per entry in colNames, using "-" for
                            // a missing key. This keeps every row as wide as the header and its
                            // weight array.
                            for (j in colNames.indices) {
                                deviceitem = colNames[j]

                                if (jsonArray!!.optJSONObject(i).has(deviceitem)) {
                                    try {

                                        if (deviceitem.equals("STATUS", ignoreCase = true)) {
                                            // STATUS holds ';'-separated parts, the second one is shown
                                            status = jsonArray!!.optJSONObject(i).optString(deviceitem)
                                            // A value of "a;Up;b" shows "Up". If the value has
                                            // fewer than two parts, the index throws and the catch
                                            // below puts "-" in that cell.
                                            val arr = status.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                            mainObj.add(arr[1])
                                        } else {
                                            mainObj.add(jsonArray!!.optJSONObject(i).optString(deviceitem))
                                        }
                                    } catch (e: Exception) {
                                        mainObj.add("-")
                                    }

                                } else {
                                    mainObj.add("-")
                                }
                            }
                        } else {
                            for (j in colNames.indices) {
                                deviceitem = colNames[j]
                                if (jsonArray!!.optJSONObject(i).has(deviceitem)) {
                                    if (deviceitem.equals("statusStr", ignoreCase = true)) {

                                        mainObj.add(jsonArray!!.optJSONObject(i).optString("statusStr"))
                                    } else
                                        mainObj.add(jsonArray!!.optJSONObject(i).optString(deviceitem))
                                } else {
                                    mainObj.add("-")
                                }

                            }
                        }

                        // deviceNames runs parallel to mainList with one entry per row. "NAME" is
                        // preferred, then "deviceName", else "-".
                        if (jsonArray!!.optJSONObject(i).has("NAME")) {
                            name = jsonArray!!.optJSONObject(i).optString("NAME")

                            deviceNames.add(name)
                        } else if (jsonArray!!.optJSONObject(i).has("deviceName")) {
                            name = jsonArray!!.optJSONObject(i).optString("deviceName")
                            deviceNames.add(name)
                        } else {
                            deviceNames.add("-")
                        }

                        mainList.add(mainObj)
                    }

                    // The list is hidden so that the table built in performLayout is what shows.
                    performanceList!!.setVisibility(View.GONE)
                    // The old table is cleared before the request code is checked. A request with
                    // no case below, such as 14, leaves the layout empty.
                    performLayout!!.removeAllViews()
                    val getTable = GetTable()
                    getTable.multilines = true
                    getTable.nutanixtype = 1
                    loadingView?.visibility = View.GONE
                    sub_emptyView!!.visibility = View.GONE
                    // Each case passes one weight and one boolean flag per column. Their lengths
                    // must match detailTitle and the row width built above.
                    when (requestCode) {
                        REQUEST_NUTANIX_DISK -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false), this) as View)
                        }
                        6 -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            // Column 3 is the status column for this table.
                            getTable.status_column = 3
                            getTable.deviceNames = deviceNames
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, false, false, false), this) as View)
                        }
                        REQUEST_NUTANIX_VIRTUALMACHINE -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            getTable.status_column = 3
                            getTable.deviceNames = deviceNames
                            if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals("VMware-vCenter", ignoreCase = true)) {

                                performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, true, false, false), this) as View)
                            } else {

                                performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, false, false, false), this) as View)
                            }
                        }
                        REQUEST_NUTANIX_CONTAINER -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f)

                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false), this) as View)
                        }
                        REQUEST_NUTANIX_DISKS -> {

                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            // Column 2 is the status column for the disks table.
                            getTable.status_column = 2
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false), this) as View)
                        }
                        11 -> {

                            // Request 11 has four weights, so the columns it reuses from the
                            // additional-detail response are expected to number four.
                            val cellWeight = floatArrayOf(0.35f, 0.25f, 0.25f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false), this) as View)
                        }
                        REQUEST_WLC_ACCESSPOINTS -> {

                            getTable.accespoint = true
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(true, false, false, false), this) as View)
                        }
                        13 -> {

                            // Request 13 has three weights, so the columns it reuses are expected
                            // to number three.
                            val cellWeight = floatArrayOf(0.30f, 0.25f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false), this) as View)
                        }
                        15 -> {
                            getTable.deviceNames = deviceNames
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false), this) as View)
                        }
                        17 -> {
                            getTable.deviceNames = deviceNames
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false, false, false, false), this) as View)
                        }
                        18 -> {
                            getTable.deviceNames = deviceNames
                            val cellWeight = floatArrayOf(0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f)
                            performLayout!!.addView(getTable.getTableView(mainList, cellWeight, detailTitle, context, booleanArrayOf(false, false, false, false, false, false, false), this) as View)
                        }
                        else -> {
                        }

                    }
                    // The horizontal scroll is reset for the same reason as in the performance
                    // table.
                    performLayout!!.scrollTo(0, 0)
                }
            }
        }
    }

}
