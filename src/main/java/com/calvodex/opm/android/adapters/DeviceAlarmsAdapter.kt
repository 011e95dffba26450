/*
 * Lists device alarms in a RecyclerView, with each row showing the message, device name, update
 * time and a status colour strip. onCreateViewHolder inflates each row and makes it clickable and
 * focusable. onBindViewHolder then fills the row for its position and attaches a click handler to
 * the message, so the caller's listener receives that row's alarm id.
 */
package com.calvodex.opm.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.DeviceAlarms
import com.calvodex.opm.android.views.ExpandableTextView
import com.calvodex.opm.android.views.RobotoFontTextView

class DeviceAlarmsAdapter(
    private val items: List<DeviceAlarms>,
    private val listener: OnAlarmMessageClickListener
): RecyclerView.Adapter<DeviceAlarmsAdapter.AlarmViewHolder>() {

    /**
     * The caller implements this to react when an alarm's message text is tapped. It receives the
     * alarmId of the item bound to that row.
     */
    interface OnAlarmMessageClickListener {
        fun onAlarmMessageClick(alarmId: String)
    }

    class AlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val alarmMessage: ExpandableTextView = itemView.findViewById(R.id.alarm_message)
        val alarmStatus: View = itemView.findViewById(R.id.status_color)
        val alarmCategory: LinearLayout = itemView.findViewById(R.id.category_layout)
        val deviceName: RobotoFontTextView = itemView.findViewById(R.id.category_text)
        val lastUpdated: RobotoFontTextView = itemView.findViewById(R.id.alarm_lastupdated)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.layout_device_alarm_list,
                parent,
                false
            )
        view.apply {
            isClickable = true
            isFocusable = true
        }
        return AlarmViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) {
        val alarms = items[position]

        // Only update texts that actually changed
        if (!(holder.alarmMessage.text.toString() == alarms.message)) {
            holder.alarmMessage.text = alarms.message
        }

        if (!(holder.deviceName.text.toString() == alarms.deviceName)) {
            holder.deviceName.text = alarms.deviceName
        }

        val modTime = alarms.modTime
        if (!(holder.lastUpdated.text.toString() == modTime)) {
            holder.lastUpdated.text = modTime
        }

        // Any exception from applying statusColor is swallowed. The strip then keeps the colour it
        // already had, which on a recycled row comes from the alarm it showed before.
        try {
            holder.alarmStatus.setBackgroundColor(alarms.statusColor)
        } catch (_: java.lang.Exception) {
        }

        // Set the onClickListener to the alarmMessage
        holder.alarmMessage.setOnClickListener {
            // The lambda captures this bind's item, and each bind replaces the previous listener.
            // A recycled row therefore reports the alarm it currently shows.
            val alarmId = alarms.alarmId
            listener.onAlarmMessageClick(alarmId)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
