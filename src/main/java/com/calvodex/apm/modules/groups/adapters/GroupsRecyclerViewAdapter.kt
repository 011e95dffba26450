/*
 * Shows GroupDetails items in a RecyclerView, one GroupItemBinding row for each item, and passes
 * row taps to a callback with the group's resource id and display name. submitList runs new lists
 * through GroupsDiffUtil. onCreateViewHolder inflates a row and gives the holder the click
 * callback. bind then fills the name, health, outages and uptime views from the item.
 */
package com.calvodex.apm.modules.groups.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.R
import com.calvodex.apm.databinding.GroupItemBinding
import com.calvodex.apm.modules.groups.models.GroupDetails
import com.calvodex.apm.utils.api_utils.decimalFormat
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable

class GroupsRecyclerViewAdapter(
    private val groupClickListener: (resourceId: String, displayName: String) -> Unit
) : ListAdapter<GroupDetails, GroupsRecyclerViewAdapter.GroupsViewHolder>(GroupsDiffUtil()) {

    /**
     * Rows match by resource_id and are redrawn only when GroupDetails equality reports a change;
     * two groups sharing a resource_id count as the same row.
     */
    class GroupsDiffUtil : DiffUtil.ItemCallback<GroupDetails>() {
        override fun areItemsTheSame(oldItem: GroupDetails, newItem: GroupDetails): Boolean {
            return oldItem.resource_id == newItem.resource_id
        }

        override fun areContentsTheSame(oldItem: GroupDetails, newItem: GroupDetails): Boolean {
            return oldItem == newItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val dataBinding = GroupItemBinding.inflate(layoutInflater, parent, false)
        // The parent's context is kept in the holder so bind can load drawables.
        return GroupsViewHolder(dataBinding, parent.context, groupClickListener)
    }

    override fun onBindViewHolder(holder: GroupsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class GroupsViewHolder(
        private var binding: GroupItemBinding,
        val context: Context,
        val groupClickListener: (resourceId: String, displayName: String) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GroupDetails) {
            binding.monitorName.text = item.displayName

            // The helper returns the indicator drawable first and the label text second.
            val pair = healthSeverity2Drawable(item.health_severity, context)
            binding.health.text = pair.second
            binding.healthColour.background = pair.first

            binding.status.text = item.outages
            // Exactly 0.0 gives a grey badge and any other value green; since the view model turns
            // a missing TODAYAVAILPERCENT into 0.0, absent data also shows grey.
            if (item.today_avail_percent == 0.0) binding.uptime.background =
                ContextCompat.getDrawable(context, R.drawable.shape_rectangle_grey)
            else binding.uptime.background =
                ContextCompat.getDrawable(context, R.drawable.shape_rectangle_green)
            // The value goes through the shared decimalFormat and gets a percent sign appended.
            binding.uptime.text = "${decimalFormat.format(item.today_avail_percent)}%"
            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows, not an earlier one.
            binding.root.setOnClickListener {
                groupClickListener(item.resource_id, item.displayName)
            }
        }
    }
}
