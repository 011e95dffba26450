/*
 * Shows associated monitors in a RecyclerView list. A list passed to submitList is diffed against
 * the current one with AssociatedMonitorsDiffUtil, which matches rows by resource_id.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes each item to the holder's bind.
 * The click callback given to the adapter is carried into every holder and receives the tapped
 * row's resource_id.
 */
package com.calvodex.apm.modules.infrastructure.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.R
import com.calvodex.apm.databinding.AssociatedMonitorsItemBinding
import com.calvodex.apm.modules.infrastructure.models.AssociatedMonitorsDetails
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable

class AssociatedMonitorsRecyclerViewAdapter(
    private val associatedMonitorsClickListener: (monitorId: String) -> Unit
) :
    ListAdapter<AssociatedMonitorsDetails, AssociatedMonitorsRecyclerViewAdapter.AssociatedMonitorsViewHolder>(
        AssociatedMonitorsDiffUtil()
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AssociatedMonitorsViewHolder = AssociatedMonitorsViewHolder(
        AssociatedMonitorsItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        ), parent.context, associatedMonitorsClickListener
    )

    override fun onBindViewHolder(holder: AssociatedMonitorsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class AssociatedMonitorsViewHolder(
        private var binding: AssociatedMonitorsItemBinding,
        val context: Context,
        val associatedMonitorsClickListener: (monitorId: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AssociatedMonitorsDetails) {
            binding.name.text = item.display_name
            // healthSeverity2Drawable returns a pair: the colour background first and the health
            // label second.
            val healthDetails = healthSeverity2Drawable(item.health_severity, context)
            binding.healthColour.background = healthDetails.first
            binding.health.text = healthDetails.second

            // An image id of 0 means no icon was resolved, so the generic monitor icon is shown
            // instead.
            val image_id = item.image.let { id ->
                if (id == 0) R.drawable.monitor_icon
                else id
            }
            binding.descriptionImage.setImageResource(image_id)
            // The listener is replaced on each bind, so a recycled row reports the id of the item
            // it currently shows.
            binding.root.setOnClickListener {
                associatedMonitorsClickListener.invoke(item.resource_id)
            }
        }
    }

    class AssociatedMonitorsDiffUtil : DiffUtil.ItemCallback<AssociatedMonitorsDetails>() {
        override fun areItemsTheSame(
            oldItem: AssociatedMonitorsDetails,
            newItem: AssociatedMonitorsDetails
        ): Boolean {
            // Rows count as the same monitor when resource_id matches, so a changed name or health
            // updates the existing row in place.
            return oldItem.resource_id == newItem.resource_id
        }

        override fun areContentsTheSame(
            oldItem: AssociatedMonitorsDetails,
            newItem: AssociatedMonitorsDetails
        ): Boolean {
            // Compares the whole item with equals; any differing field causes the row to be
            // rebound.
            return oldItem == newItem
        }
    }
}
