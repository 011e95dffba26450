/*
 * Binds a list of AlarmDetails into RecyclerView rows that show the name, the formatted
 * modification time, the short message and an image picked from the item's img and type.
 * ListAdapter diffs each submitted list with AlarmDiffUtil, keyed on alarmID. A click on a row
 * passes that alarmID to the constructor callback. The date format is built from a string resource
 * when a view holder is created and is handed to that holder.
 */
package com.calvodex.apm.modules.alarms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.apm.R
import com.calvodex.apm.databinding.AlarmItemBinding
import com.calvodex.apm.modules.alarms.models.AlarmDetails
import com.calvodex.apm.utils.api_utils.imgURL2Drawable

import java.text.SimpleDateFormat
import java.util.Locale

class AlarmsRecyclerViewAdapter(private val alarmOnClickListener:(String)->Unit) :
    ListAdapter<AlarmDetails, AlarmsRecyclerViewAdapter.AlarmsViewHolder>(
        AlarmDiffUtil()
    ) {
    /**
     * Reassigned on every onCreateViewHolder call, while each holder keeps the instance it was
     * given.
     */
    private lateinit var dateFormat: SimpleDateFormat

    class AlarmsViewHolder(
        private val binding: AlarmItemBinding,
        private val simpleDateFormat: SimpleDateFormat,
        private val context: Context,
        private val alarmOnClickListener:(String)->Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AlarmDetails) = with(binding) {
            alarmName.text = item.name
            // modTime is a Long, which SimpleDateFormat formats as epoch milliseconds, and
            // lowercase am/pm markers from the locale are then upper-cased.
            alarmDate.text = simpleDateFormat.format(item.modTime).replace("am", "AM")
                .replace("pm", "PM")
            alarmMessage.text = item.shortMsg
            descriptionImage.setImageResource(imgURL2Drawable(context, item.img, item.type))
            root.setOnClickListener {
                alarmOnClickListener(item.alarmID)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmsViewHolder {
        val pattern = parent.context.getString(R.string.alarms_time_format)
        dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val binding =
            AlarmItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlarmsViewHolder(binding, dateFormat, parent.context,alarmOnClickListener)
    }

    override fun onBindViewHolder(holder: AlarmsViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current)
    }

    class AlarmDiffUtil : DiffUtil.ItemCallback<AlarmDetails>() {
        override fun areItemsTheSame(oldItem: AlarmDetails, newItem: AlarmDetails): Boolean {
            return oldItem.alarmID == newItem.alarmID
        }

        override fun areContentsTheSame(oldItem: AlarmDetails, newItem: AlarmDetails): Boolean {
            // Data-class equality compares every field, so a change to any field redraws the row.
            return oldItem == newItem
        }
    }
}
