/*
 * Shows monitor group items in a RecyclerView, and a tap reports the row's resource id and the
 * adapter's content type to the supplied callback. ListAdapter diffs each submitted list through
 * MGListDiffUtils, so only changed rows are rebound. Each row shows an icon, a name, a health
 * label with its colour and an uptime percentage.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.monitorGroupList.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.R
import com.calvodex.apm.databinding.MonitorGroupListItemBinding
import com.calvodex.apm.modules.common.monitorGroupDetails.models.MonitorGroupListItem
import com.calvodex.apm.utils.api_utils.decimalFormat
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable
import com.calvodex.apm.utils.api_utils.imgURL2Drawable

/**
 * contentType is fixed for the adapter and passed unchanged with every click, so each adapter
 * instance reports a single content type.
 */
class MGListRecyclerViewAdapter (
    private val contentType:String,
    private val itemClickListener: (resourceID:String,contentType:String) -> Unit
) :
    ListAdapter<MonitorGroupListItem, MGListRecyclerViewAdapter.MGListViewHolder>(MGListDiffUtils()){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MGListViewHolder {
        return MGListViewHolder(
            MonitorGroupListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            parent.context,
            contentType, itemClickListener
        )
    }

    override fun onBindViewHolder(holder: MGListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class MGListViewHolder(
        private var binding: MonitorGroupListItemBinding,
        val context: Context,
        private val contentType: String,
        val itemClickListener: (resourceID:String, contentType: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MonitorGroupListItem){
            // A null image falls back to the default monitor icon; otherwise the image value is
            // mapped to a drawable resource.
            if(item.img == null)
                binding.descriptionImage.setImageResource(R.drawable.icon_monitors_app)
            else
            binding.descriptionImage.setImageResource(
                imgURL2Drawable(context,item.img!!)
            )
            binding.name.text=item.name
            // The helper returns a pair: first is the colour background drawable and second is the
            // label text.
            val imageDrawable = healthSeverity2Drawable(item.healthSeverity, context)
            binding.health.text=imageDrawable.second
            binding.healthColour.background = imageDrawable.first
            // Only an uptime of exactly 0.0 gets the grey badge; any other value, even 0.01, gets
            // green.
            binding.uptime.background = if(item.upTime == 0.0) ContextCompat.getDrawable(context,R.drawable.shape_rectangle_grey) else ContextCompat.getDrawable(context,R.drawable.shape_rectangle_green)
            binding.uptime.text = "${decimalFormat.format(item.upTime)}%"

            // The listener is replaced on every bind, so a recycled row reports the item currently
            // bound to it.
            binding.root.setOnClickListener {
                itemClickListener(item.resourceID,contentType)
            }
        }
    }

    class MGListDiffUtils : DiffUtil.ItemCallback<MonitorGroupListItem>(){
        override fun areItemsTheSame(
            oldItem: MonitorGroupListItem,
            newItem: MonitorGroupListItem
        ): Boolean {
            // Rows are matched by resourceID, so an item whose other fields change keeps its row
            // and is rebound rather than removed and reinserted.
            return oldItem.resourceID == newItem.resourceID
        }

        override fun areContentsTheSame(
            oldItem: MonitorGroupListItem,
            newItem: MonitorGroupListItem
        ): Boolean {
            // Uses MonitorGroupListItem's equals to decide whether a matched row needs rebinding.
            return oldItem == newItem
        }

    }
}
