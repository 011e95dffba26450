/*
 * Shows infrastructure entries in a RecyclerView list, one row per InfrastructureDetails. Lists
 * given to submitList are diffed by InfrastructureDiffUtil, which treats rows with the same
 * display_name as one entry. Each bound row fills in the name, health, outages and an icon.
 * Tapping a row calls the adapter's callback with the subgroup, the display name and the icon's
 * drawable resource id.
 */
package com.calvodex.apm.modules.infrastructure.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.databinding.InfrastructureItemBinding
import com.calvodex.apm.modules.infrastructure.models.InfrastructureDetails
import com.calvodex.apm.utils.api_utils.imgURL2Drawable
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable

class InfrastructureRecyclerViewAdapter(
    private val infrastructureClickListener: (String, String, Int) -> Unit
) :
    ListAdapter<InfrastructureDetails, InfrastructureRecyclerViewAdapter.InfrastructureViewHolder>(
        InfrastructureDiffUtil()
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InfrastructureViewHolder = InfrastructureViewHolder(
        InfrastructureItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        ), parent.context, infrastructureClickListener
    )

    override fun onBindViewHolder(holder: InfrastructureViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class InfrastructureViewHolder(
        private var binding: InfrastructureItemBinding,
        val context: Context,
        val infrastructureClickListener: (String, String, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: InfrastructureDetails) {
            binding.name.text = item.display_name
            // A pair of the background drawable for the health colour and its label text.
            val healthDetails = healthSeverity2Drawable(item.health_severity, context)
            binding.healthColour.background = healthDetails.first
            binding.health.text = healthDetails.second
            // outages is shown exactly as received, as a string.
            binding.outage.text = item.outages

            // Converts the item's image URL into a local drawable resource id; the same id is also
            // passed to the click callback.
            val image_id = imgURL2Drawable(context, item.image)
            binding.descriptionImage.setImageResource(image_id)
            binding.root.setOnClickListener {
                infrastructureClickListener.invoke(item.subgroup, item.display_name, image_id)
            }
        }
    }

    class InfrastructureDiffUtil : DiffUtil.ItemCallback<InfrastructureDetails>() {
        override fun areItemsTheSame(
            oldItem: InfrastructureDetails,
            newItem: InfrastructureDetails
        ): Boolean {
            // Identity rests on display_name alone, so two entries with equal names are treated as
            // one row when diffing.
            return oldItem.display_name == newItem.display_name
        }

        override fun areContentsTheSame(
            oldItem: InfrastructureDetails,
            newItem: InfrastructureDetails
        ): Boolean {
            // Compares the whole item with equals to decide whether a matching row must be
            // rebound.
            return oldItem == newItem
        }
    }
}
