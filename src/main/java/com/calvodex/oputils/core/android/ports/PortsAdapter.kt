package com.calvodex.oputils.core.android.ports

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.ip.adapter.LoadMoreDataDelegate
import com.calvodex.oputils.core.databinding.ItemPortdataBinding

/**
 * Page 1 replaces the rows and later pages are appended. Binding the last row asks the delegate
 * for more.
 */
class PortsAdapter  : RecyclerView.Adapter<PortsAdapter.DataViewHolder>() {

    var pageNumber = 1
    private val data: MutableList<PortModel> = ArrayList()
    var delegate: LoadMoreDataDelegate? = null

    /**
     * Elements are copied into this adapter's own list, so the caller may clear its list
     * afterwards.
     */
    fun updateData(data: List<PortModel>) {
        if (pageNumber == 1 && data.isEmpty()) {
            this.data.clear()
            notifyDataSetChanged()
            return
        }

        if (pageNumber == 1) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        } else {
            val oldSize = this.data.size // For instance 3
            this.data.addAll(data) // 3 + 2 = 5

            // Only the new rows are announced, starting at the old size. With 3 rows and 2 new
            // ones, that is positions 3 and 4.
            notifyItemRangeInserted(oldSize, data.size)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val binding: ItemPortdataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_portdata, parent, false)
        return DataViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        holder.bind(data[position])

        // This runs on every bind of the last row, including rebinds while scrolling, so the
        // delegate may be asked more than once for the same page.
        if(position == data.size - 1){ // Load more data when the user reach the last item
            delegate?.loadMoreData()
        }
    }

    class DataViewHolder(private val binding: ItemPortdataBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var bindingVar: ItemPortdataBinding? = binding

        fun bind(dataModel: PortModel) {
            // Holders are recycled, so any statusInt other than 2, 1 or 5 clears the fill and
            // stroke of the item bound here before.
            val gradientDrawable = binding.ipStatus.background.current as GradientDrawable
            if (dataModel.statusInt==2) {
                gradientDrawable.setColor(getColorWith20Percent(binding.root.context.getColor(R.color.severity_trouble))) // Change the color dynamically
                // The stroke is 1 px wide, and a dash width of 0 draws it solid.
                gradientDrawable.setStroke(1, binding.root.context.getColor(R.color.severity_trouble), 0f, 0f)
            }
            else if (dataModel.statusInt==1) {
                gradientDrawable.setColor(getColorWith20Percent(binding.root.context.getColor(R.color.severity_critical)))
                gradientDrawable.setStroke(1, binding.root.context.getColor(R.color.severity_critical), 0f, 0f)
            }
            else if (dataModel.statusInt==5) {
                gradientDrawable.setColor(getColorWith20Percent(binding.root.context.getColor(R.color.severity_clear)))
                gradientDrawable.setStroke(1, binding.root.context.getColor(R.color.severity_clear), 0f, 0f)
            }
            else {
                gradientDrawable.setColor(Color.TRANSPARENT)
                gradientDrawable.setStroke(0, Color.TRANSPARENT)
            }
            // This must be set here because the click listener reads viewModel with !!.
            binding.viewModel = PortItemViewModel(dataModel)
            binding.executePendingBindings()
        }

        private fun getColorWith20Percent(color: Int): Int {
            // Extract red, green, and blue components from the original color
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // 20% opacity corresponds to 0.2 in ARGB color representation
            val opacity = (255 * 0.2).toInt() // Convert 20% to 8-bit value
            // Same color with 20% opacity
            return Color.argb(opacity, red , green, blue )
        }



        // Releases the binding
        fun unbind() {
            binding?.unbind()
        }

        /**
         * Both listed destinations navigate the same way, and clicks from any other destination
         * are ignored.
         */
        init {
            // Set a click listener for the item view
            binding.setClickListener { view: View ->
                // Check the current destination

                if (view.findNavController().currentDestination?.id == R.id.nav_port) {
                    // Create a bundle to pass the switch name and ifIndex
                    val bundle = Bundle()
                    // name holds switch_IP, so an empty value is sent on as " - ".
                    bundle.putString("id", binding?.viewModel?.name!!)
                    bundle.putString("IFIndex", binding?.viewModel?.ifIndex!!)
                    // Navigate to port details with arguments
                    view.findNavController().navigate(R.id.port_details, bundle)
                }
                else if (view.findNavController().currentDestination?.id == R.id.switch2portsFragment) {
                    // Create a bundle to pass the switch name and ifIndex
                    val bundle = Bundle()
                    bundle.putString("id", binding?.viewModel?.name!!)
                    bundle.putString("IFIndex", binding?.viewModel?.ifIndex!!)
                    // Navigate to port details with arguments
                    view.findNavController().navigate(R.id.port_details, bundle)
                }

            }

        }
    }
}
