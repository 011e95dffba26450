/*
 * Shows a list of title and data pairs in a RecyclerView, one inflated key/value row per entry,
 * with alternating background colours. RecyclerView takes the list size from getItemCount, calls
 * onCreateViewHolder to inflate a row and look up its views once, and calls onBindViewHolder to
 * fill a reused row for a given position.
 */
package com.calvodex.opm.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.opm.R

class CustomFieldAdapter(private val customField: List<CustomField>, val context: Context) : RecyclerView.Adapter<CustomFieldAdapter.DeviceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rowView = layoutInflater.inflate(R.layout.device_detail_textview_layout, parent, false)
        return DeviceViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val background = ContextCompat.getColor(context, R.color.cell_background)
        val foreground = ContextCompat.getColor(context, R.color.color_white)
        val customField: CustomField = customField[position]
        holder.title.text = customField.title
        holder.data.text = customField.data
        // Even positions get the white colour and odd ones the cell background, so position 0 is
        // white, 1 is the cell colour and 2 is white. Both branches set a colour, so a recycled
        // row never keeps its old stripe.
        if (position % 2 == 0) {
            holder.background.setBackgroundColor(foreground)
        } else {
            holder.background.setBackgroundColor(background)
        }
    }

    override fun getItemCount(): Int {
        return customField.size
    }

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val background: LinearLayout = view.findViewById<View>(R.id.textview_layout) as LinearLayout
        val title: TextView = view.findViewById<View>(R.id.key) as TextView
        val data: TextView = view.findViewById<View>(R.id.value) as TextView
    }

}
