/*
 * Builds and displays a flat, single-choice filter list for a RecyclerView. setData turns the
 * current filterType into a list of CommonFilterDataModel rows. The list mixes header rows, which
 * cannot be selected, with option rows that carry a value string. onBindViewHolder styles each row
 * through ViewHolder.setValues and checks the radio button of the row at selectedIndex. Tapping an
 * option row moves selectedIndex and rebinds every row, so only one radio button is checked at a
 * time. filterType must be set before setData, and setData does not notify the adapter itself.
 */
package com.calvodex.oputils.core.android.commonfiles

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.oputils.core.R

class CommonFilterRecyclerAdapter: RecyclerView.Adapter<CommonFilterRecyclerAdapter.ViewHolder>() {

    /**
     * Styles one recycled row and sets every visual property in both branches, because the same
     * view may last have shown the other kind of row.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun setValues(text: String, ischecked: Boolean, isHeader: Boolean, position: Int) {
            val textView = itemView.findViewById<TextView>(R.id.filterTextView)
            textView.text = text

            val radioButton = itemView.findViewById<RadioButton>(R.id.filterRadioButton)
            radioButton.isChecked = ischecked

            val layout = itemView.findViewById<LinearLayout>(R.id.filterCellLayout)

            //Custom space between modules
            val topSpace = itemView.findViewById<View>(R.id.topSpace)

            if (isHeader) {
                topSpace.visibility = View.VISIBLE

                // Dp values become pixels through the system density, e.g. 5dp at density 2.0
                // gives 10px of bottom padding; headers get no top padding because topSpace
                // supplies the gap.
                layout.setPadding(
                    (10 * Resources.getSystem().displayMetrics.density).toInt(),
                    (0 * Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                    (5 * Resources.getSystem().displayMetrics.density).toInt())
                radioButton.visibility = View.GONE
                textView.setTextColor(itemView.resources.getColor(R.color.text_table_header))
                textView.textSize = 16f
                textView.typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_medium)
            } else {
                topSpace.visibility = View.GONE

                layout.setPadding(
                    (10 * Resources.getSystem().displayMetrics.density).toInt(),
                    (10 * Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                    (10 * Resources.getSystem().displayMetrics.density).toInt())
                radioButton.visibility = View.VISIBLE
                textView.setTextColor(itemView.resources.getColor(R.color.text_primary))
                textView.textSize = 15f
                textView.typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_regular)
            }

            // The first row always gets the top gap, overriding the GONE set above for an option
            // row.
            if (position == 0) {
                topSpace.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Position in filterData of the checked row; it is compared with each bound position, so it
     * must index the current list.
     */
    var selectedIndex = 0
    var filterType = CommonFilterType.IPV4
    var filterData = emptyList<CommonFilterDataModel>()
    var delegate: CommonFilterDelegate? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =  inflater.inflate(R.layout.common_filter_recycler_cell, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filterData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setValues(filterData[position].key, (selectedIndex == position), filterData[position].isHeader, position)
        if (!filterData[position].isHeader) {
            // Rebinding all rows is what unchecks the previously selected radio button.
            holder.itemView.setOnClickListener {
                selectedIndex = position
                notifyDataSetChanged()
            }
        } else {
            // Cleared explicitly because a recycled holder may still carry the listener from an
            // option row it showed earlier.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        }
    }

    /**
     * Rebuilds filterData from three parallel tables: headers[i] names section i, dataArray[i]
     * holds its row labels, and valueArray[i] holds the values passed on apply, so dataArray[i]
     * and valueArray[i] must be the same length. Any other filterType leaves all tables empty and
     * yields an empty list.
     */
    fun setData() {
        var headers = arrayOf<String>()
        var dataArray = arrayOf<Array<String>>()
        var valueArray = arrayOf<Array<String>>()
        when(filterType) {
            CommonFilterType.IPV4 -> {
                // An empty header adds no header row, so the IPV4 list starts with All (value "")
                // at 0, the header ALL at 1 and Used (value "0") at 2, and it totals 28 rows.
                headers = arrayOf("", "ALL", "DNS Fails", "Reserved-Static IP", "Not Reserved", "Authenticity", "AD Status")
                dataArray = arrayOf(
                    arrayOf("All"), arrayOf("Used", "Available", "Transient", "Not Scanned", "Reserved Static IPs"),
                    arrayOf("Reverse Lookup Failed", "Forward Lookup Failed", "Forward Lookup returns different ip"),
                    arrayOf("Used", "Available", "Transient", "Not Scanned"),
                    arrayOf("Used", "Available", "Transient", "Not Scanned"),
                    arrayOf("Unknown", "Trusted", "Rogue", "Guest"),
                    arrayOf("AD")
                )
                valueArray = arrayOf(
                    arrayOf(""), arrayOf("0", "1", "2", "3", "21"), arrayOf("13", "14", "15"), arrayOf("4", "5", "6", "7"),
                    arrayOf("16", "17", "18", "19"), arrayOf("20", "8", "9", "10"), arrayOf("11")
                )
            }
            CommonFilterType.IPV6 -> {
                headers = arrayOf("")
                dataArray = arrayOf(
                    arrayOf("All", "Used", "Transient", "Available", "Not Scanned")
                )
                valueArray = arrayOf(
                    arrayOf("", "Availability_1", "Availability_2", "Availability_3", "Availability_5")
                )
            }
            CommonFilterType.PORT -> {
                headers = arrayOf("")
                dataArray = arrayOf(
                    arrayOf("All", "Used", "Transient", "Available", "All Excluded Ports", "All Included Ports", "Multiple Devices", "Device With Virtual IP")
                )
                valueArray = arrayOf(
                    arrayOf("", "1", "2", "5", "pct_encexc_0", "pct_encexc_1", "pct_multimac_1", "pct_virtual")
                )
            }
            else -> {}
        }

        val filters = java.util.ArrayList<CommonFilterDataModel>()
        for (index in 0..headers.size-1) {
            // Header rows carry an empty value and are never selectable.
            if (headers[index] != "") {
                filters.add(CommonFilterDataModel(headers[index], "", true))
            }
            for (section in 0..dataArray[index].size-1) {
                filters.add(CommonFilterDataModel(dataArray[index][section], valueArray[index][section], false))
            }
        }
        // Replaces the list without resetting selectedIndex or notifying observers, so callers
        // must refresh the view.
        filterData = filters
    }
}
