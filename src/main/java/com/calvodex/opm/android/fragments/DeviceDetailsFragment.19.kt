package com.calvodex.opm.android.fragments

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.GridAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.android.views.ExpandableHeightGridView
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

// This file is one excerpt of the DeviceDetailsFragment class. It covers filling the device
// summary views, building the response-time and dial rows, and the expand/collapse grid.
// Members used here, declared in other parts:
//   fun getColors(): IntArray
//   fun setColors(colors: IntArray)
class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var parentView : View? = null
    private var managed : Boolean = true
    private var product_context : String? = null
    private var adapter1: GridAdapter? = null
    private var gridview: ExpandableHeightGridView? = null
    private var gridview_expand: ExpandableHeightGridView? = null
    private var statuscolor : View? = null
    private var floating_manage_option : TextView? = null

    private fun setDeviceDetails(dataSet: JSONObject) {
        val ip  = parentView!!.findViewById<TextView>(R.id.device_ip)
        ip.text = dataSet.optString(getString(R.string.key_dev_sum_ip))

        val probe  = parentView!!.findViewById<TextView>(R.id.probe_value)
        val probe_layout = parentView!!.findViewById<LinearLayout>(R.id.device_detail_probe_display_layout)
        // A null product_context compares as not equal, so the probe row is hidden.
        if (product_context.equals(resources.getString(R.string.opm_productcontext_central),true))
        {
            probe.text = dataSet.optString("probeDisplayName")
            probe_layout.visibility = View.VISIBLE
        }
        else
        {
            probe_layout.visibility = View.GONE
        }
        val status = parentView!!.findViewById<TextView>(R.id.device_status)
        status.text = dataSet.optString(getString(R.string.key_dev_sum_status))
        // getString throws JSONException when "statusNum" is missing, so the summary stops here
        // and the fields below stay unset.
        val statusNum = dataSet.getString("statusNum")

        var  color : Int
        // IntArray starts zero-filled, so a statusNum outside the listed cases leaves the status
        // strip at colour 0, which is transparent.
        var base_color = IntArray(1)
        // Index n of this array holds defaultColors key n+1 for keys "1" to "5", but "7" sits at
        // index 5 because there is no "6". The when block below must keep that mapping.
        var tempArray = intArrayOf(
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")),
                Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"))
        )

        // Must run before the when block, which reads the colours back through getColors().
        setColors(tempArray)
        when (statusNum) {
            "1" -> { color = getColors()[0]
                base_color[0] = color}
            "2" -> { color = getColors()[1]
                base_color[0] = color}
            "3" -> { color = getColors()[2]
                base_color[0] = color}
            "4" -> { color = getColors()[3]
                base_color[0] = color}
            "5" -> {color = getColors()[4]
                base_color[0] = color}
            "7" -> {color = getColors()[5]
                base_color[0] = color}
        }
        val category = parentView!!.findViewById<TextView>(R.id.device_catg)
        category.text = dataSet.optString(getString(R.string.key_dev_sum_catg))
        val type = parentView!!.findViewById<TextView>(R.id.device_type)
        type.text = dataSet.optString(getString(R.string.key_dev_sum_type))
        val vendor = parentView!!.findViewById<TextView>(R.id.device_vendor)
        vendor.text = dataSet.optString(getString(R.string.key_dev_sum_vendor))
        val ram = parentView!!.findViewById<TextView>(R.id.device_ram)
        ram.text = dataSet.optString(getString(R.string.key_dev_sum_ram))
        val hard_disk = parentView!!.findViewById<TextView>(R.id.device_hard_disk)
        hard_disk.text = dataSet.optString(getString(R.string.key_dev_sum_harddisk))
        val display_name = parentView!!.findViewById<TextView>(R.id.device_displ_name)
        display_name.text = dataSet.optString(getString(R.string.key_dev_sum_dispname))
        statuscolor!!.setBackgroundColor(base_color[0])
        // Shown by default and hidden only when the payload has no "managed" key. In that case
        // managed keeps its earlier value, which starts as true.
        floating_manage_option!!.visibility = View.VISIBLE
        if (dataSet.has("managed")){
            managed = dataSet.optString("managed") == "true"
        } else {
            floating_manage_option!!.visibility = View.GONE
        }
        // The label offers the opposite action: a managed device shows the unmanage text.
        if(managed) floating_manage_option!!.text = resources.getString(R.string.device_detail_unmanage)
        else floating_manage_option!!.text = resources.getString(R.string.device_detail_manage)


        val desc = parentView!!.findViewById<TextView>(R.id.device_desc)
        val desc_value = dataSet.optString(getString(R.string.key_dev_sum_desc))
        // optString returns an empty string for a missing key, so absent and blank descriptions
        // both show "NA".
        if(desc_value.isEmpty()) desc.text = "NA"
        else desc.text = desc_value
    }

    internal fun setAlarmResponseData (link: JSONObject?,  dial: JSONArray?) {

        var temparray1 = ArrayList<String>()
        var temparray2 = ArrayList<String>()

        val more = parentView!!.findViewById<TextView>(R.id.more)
        var availability : Int? = null
        val number_layout = parentView?.findViewById<View>(R.id.number_dials) as LinearLayout

        // Clears number_dials and adds the response-time row first, so non-meter dial rows
        // appended below always follow it and a repeat call does not stack old rows.
        createResponseTime(link,number_layout)

        var packet_loss = "0"
        val key = getString(R.string.key_dev_packetLoss)
        if (link!!.has(key))  {
            packet_loss = link.getString(getString(R.string.key_dev_packetLoss))
            // throws if the packet loss value is not numeric
            packet_loss.toInt()
        }
        val obj = link.optJSONObject("availdata")
        if (obj != null) {
            availability = obj.getInt("Up")
        }
        // Negative "Up" values are shown as 0, for example -1 becomes "0".
        if (availability != null) {
            if (availability < 0) {
                availability = 0
            }
            temparray1.add("$availability")
        }

        // Values and labels pair up by index, with availability first and packet loss second.
        temparray2.add(getString(R.string.availability))
        temparray1.add(packet_loss)
        temparray2.add(getString(R.string.packet_loss))

        adapter1 = GridAdapter(this@DeviceDetailsFragment, temparray1, temparray2, context)
        gridview?.adapter = adapter1
        // Cells are display-only and do not react to touch.
        gridview?.isClickable = false
        gridview?.isEnabled = false
        gridview?.setExpanded(true)


        val size = dial!!.length()
        val temp_number_layout = parentView!!.findViewById<LinearLayout>(R.id.number_dials)


        // With no dials, both the toggle and the expandable grid are hidden.
        if (size == 0) {
            more.visibility = View.GONE
            gridview_expand!!.visibility = View.GONE
        }
        else{
            val expanded = ArrayList<String>()
            val expanded_label = ArrayList<String>()
            // The click listener reads its state from this text. The first click expands only if
            // R.string.device_detail_expand_more equals "[ more ]".
            more.text = "[ more ]"
            more.visibility = View.VISIBLE

            for (i in 0..(size-1)) {
                val obj1 = dial.optJSONObject(i)
                // Entries without "dialType" are skipped. Meter dials go to the expandable grid as
                // "title (protocol)", and all others become rows in number_dials.
                if(obj1.has("dialType")){
                    val currVal = obj1.opt("value")
                    val title = obj1.optString(getString(R.string.key_dev_dispname))
                    val protocol = obj1.optString(getString(R.string.key_dial_protocol))
                    if (obj1.optString("dialType").equals("meter", true)){
                        val dial_title = title + " ("+protocol+")"
                        expanded.add(currVal.toString())
                        expanded_label.add(dial_title)
                    }
                    else{
                        val mLayoutInflationService = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        // With a null root, the row's root layout params are not applied.
                        val view = mLayoutInflationService.inflate(R.layout.device_detail_textview_layout, null)

                        val name_init = view.findViewById<TextView>(R.id.key)
                        val value_init = view.findViewById<TextView>(R.id.value)
                        name_init.gravity =  Gravity.START
                        value_init.gravity = Gravity.CENTER

                        val unit = obj1.optString("unit")
                        val value_final = "$currVal $unit"
                        name_init.text = title
                        value_init.text = value_final

                        // Padding is in raw pixels, matching the response-time row.
                        name_init.setPadding(50,0,0,0)
                        value_init.setPadding(100,0,0,0)

                        temp_number_layout.addView(view)
                    }
                }

            }
            // Each toggle builds a new adapter from the same lists and stores it in adapter1,
            // replacing the summary grid's adapter reference.
            more.setOnClickListener {
                if (more.text == resources.getString(R.string.device_detail_expand_more)) {
                    gridview_expand!!.visibility = View.VISIBLE

                    adapter1 = GridAdapter(this@DeviceDetailsFragment, expanded, expanded_label, context)
                    gridview_expand!!.adapter = adapter1
                    gridview_expand!!.isClickable = false
                    gridview_expand!!.isEnabled = false
                    gridview_expand!!.setExpanded(true)
                    more.text = resources.getString(R.string.device_detail_expand_less)
                }
                else {
                    gridview_expand!!.visibility = View.GONE

                    adapter1 = GridAdapter(this@DeviceDetailsFragment, expanded, expanded_label, context)
                    gridview_expand!!.adapter = adapter1
                    gridview_expand!!.isClickable = false
                    gridview_expand!!.isEnabled = false
                    gridview_expand!!.setExpanded(true)
                    more.text = resources.getString(R.string.device_detail_expand_more)
                }
            }

        }



    }

    private fun createResponseTime(link : JSONObject?, temp_number_layout : LinearLayout) {

        // Exceptions are only printed. Because the row is added last, a missing response-time key
        // leaves number_dials empty after removeAllViews.
        try {

            temp_number_layout.removeAllViews()

            val mLayoutInflationService = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = mLayoutInflationService.inflate(R.layout.device_detail_textview_layout, null)

            val resp_key : TextView = view.findViewById(R.id.key)
            val resp_value : TextView = view.findViewById(R.id.value)
            resp_key.gravity =  Gravity.START
            resp_value.gravity = Gravity.CENTER
            resp_key.text= resources.getString(R.string.device_responsetime)
            val temprespoin  = link!!.getString(getString(R.string.key_dev_responsetime))
            // "NA" is shown as "0.0 ms". Any other value is shown exactly as received, with no
            // unit added.
            if(temprespoin == "NA"){
                resp_value.text="0.0 ms"
            }
            else
            {
                val responsetime = link.getString(getString(R.string.key_dev_responsetime))
                resp_value.text = responsetime
            }

            resp_key.setPadding(50,0,0,0)
            resp_value.setPadding(100,0,0,0)


            temp_number_layout.addView(view)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
