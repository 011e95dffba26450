/*
 * Shows a list of subnet rows in a RecyclerView: each row's usage badge is tinted by its usage
 * percentage, and tapping a row opens a details screen. The list is replaced through updateData,
 * which triggers a full redraw. Each bind colors the badge first and then sets a DataItemViewModel
 * on the row's binding. The click handler reads that view model when tapped, so it always acts on
 * the row bound at that moment.
 */
package com.calvodex.oputils.core.android.subnets.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel
import com.calvodex.oputils.core.android.subnets.model.SubnetModel
import com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel
import com.calvodex.oputils.core.databinding.ItemSubnetdataBinding

class SubnetsAdapter: RecyclerView.Adapter<SubnetsAdapter.DataViewHolder>() {
    /**
     * The adapter's own copy of the rows, replaced as a whole by updateData.
     */
    private val data = mutableListOf<SubnetModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val binding = DataBindingUtil.inflate<ItemSubnetdataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_subnetdata,
            parent,
            false
        )
        return DataViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null or empty list just clears the rows; otherwise the items are copied in, so later
     * changes to the caller's list are not picked up until the next call.
     */
    fun updateData(data: List<SubnetModel>?) {
        if (data != null && data.isNotEmpty()) {
            this.data.clear()
            this.data.addAll(data)
        } else {
            this.data.clear()
        }
        // With no diffing, every visible row is rebound on each update.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // Marks every binding expression dirty so a recycled row recomputes them all; bind then
        // applies them with executePendingBindings.
        holder.bindingVar!!.invalidateAll()
        holder.bind(data[position])
    }

    class DataViewHolder (private val binding: ItemSubnetdataBinding ): RecyclerView.ViewHolder(binding.root) {
        var ipv6 = SubnetViewModel.swaptoV6
           var bindingVar :ItemSubnetdataBinding? = null
            init {
                bindingVar = binding
                // Set once per holder. On nav_subnet it opens subnet_details, using subnetId as
                // the id, or the title when subnetId is empty. On nav_switch it opens
                // switch_details, using the title as the id. Any other destination does nothing. A
                // missing probeId is sent as the string "null". bind must have run first, since
                // the view model is read with !!.
                binding.clickListener = View.OnClickListener { view ->
                    if (view.findNavController().currentDestination?.id == R.id.nav_subnet) {
                        // Subnets without an id are opened by their title
                        if(binding.viewModel!!.subnetId!!.isNotEmpty()){
                            val bundle = Bundle()
                            bundle.putString("id",binding.viewModel?.subnetId!!)
                            bundle.putString("probeID", binding.viewModel?.probeId ?: "null")
                            view.findNavController().navigate(R.id.subnet_details,bundle)
                        }else{
                            val bundle = Bundle()
                            bundle.putString("id",binding.viewModel?.title!!)
                            bundle.putString("probeID", binding.viewModel?.probeId ?: "null")
                            view.findNavController().navigate(R.id.subnet_details,bundle)
                        }
                    } else if (view.findNavController().currentDestination?.id == R.id.nav_switch) {
                        val bundle = Bundle()
                        bundle.putString("id",binding.viewModel?.title!!)
                        bundle.putString("probeID", binding.viewModel?.probeId ?: "null")
                        view.findNavController().navigate(R.id.switch_details,bundle)
                    }

                }
            }

        /**
         * Takes an already resolved color value and keeps its RGB with alpha (255 * 0.2).toInt() =
         * 51, so 0xFFFF0000 becomes 0x33FF0000.
         */
        private fun getColorWith20Percent(colorResId: Int): Int {
            val alpha = (255 * 0.2).toInt()
            val red = Color.red(colorResId)
            val green = Color.green(colorResId)
            val blue = Color.blue(colorResId)
            return Color.argb(alpha, red, green, blue)
        }

            fun bind(dataModel: SubnetModel) {
                val usage = binding.usage
                // The badge's current background must be a GradientDrawable or this cast throws;
                // its fill and stroke are changed in place.
                val backgroundDrawable = usage.background.current as GradientDrawable
                val dm = dataModel.usageInt
                // Null or empty size counts as 0; a non-numeric value makes toInt throw.
                val subnetSize = if (!TextUtils.isEmpty(dataModel.subnetSize)){
                    dataModel.subnetSize!!.toInt()
                }else 0

                // Checked first so a row with 0 usage and size 0 shows white with a grey border; 0
                // usage with size 256 falls to the clear band instead.
                if (dm == 0 && subnetSize == 0) {
                    backgroundDrawable.setColor(Color.parseColor("#FFFFFF"))
                    // Stroke width 1 pixel with dash width and gap 0, which draws a solid outline.
                    backgroundDrawable.setStroke(1, Color.parseColor("#aaaaaa"), 0f, 0f)
                } else if (dm in 21..79) {
                    // Trouble color with 20% opacity as background
                    val color20Percent = getColorWith20Percent(binding.root.context.getColor(R.color.severity_trouble))
                    backgroundDrawable.setColor(color20Percent)
                    backgroundDrawable.setStroke(1, binding.root.context.getColor(R.color.severity_trouble), 0f, 0f)
                } else if (dm in 80..100) {
                    // Critical color with 20% opacity as background
                    val color20Percent = getColorWith20Percent(binding.root.context.getColor(R.color.severity_critical))
                    backgroundDrawable.setColor(color20Percent)
                    backgroundDrawable.setStroke(1, binding.root.context.getColor(R.color.severity_critical), 0f, 0f)
                }
                else if (dm >= 0  && dm <21) {
                    val color20Percent = getColorWith20Percent(binding.root.context.getColor(R.color.severity_clear))
                    backgroundDrawable.setColor(color20Percent)
                    backgroundDrawable.setStroke(1, binding.root.context.getColor(R.color.severity_clear), 0f, 0f)
                } else {
                    // Set background and stroke color to #F9F9F9
                    backgroundDrawable.setColor(Color.parseColor("#F9F9F9"))
                    backgroundDrawable.setStroke(1, Color.parseColor("#F9F9F9"), 0f, 0f)
                }

                binding.viewModel = DataItemViewModel(dataModel)
                // Applies the new values immediately rather than on the next frame, so a recycled
                // row does not briefly show the previous item's text.
                binding.executePendingBindings()
            }

            fun unbind() {
                binding.unbind()
            }
        }



}
