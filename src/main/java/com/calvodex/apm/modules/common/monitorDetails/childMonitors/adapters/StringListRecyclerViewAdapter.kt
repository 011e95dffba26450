/*
 * Lists pairs of strings, showing the first string in each row and navigating to the performance
 * metrics screen when the row's button is tapped. The NavController given to the adapter is passed
 * to every view holder it creates, so all rows navigate through that one controller. Rows are
 * matched by the first string and redrawn when either string changes.
 */
package com.calvodex.apm.modules.common.monitorDetails.childMonitors.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.databinding.ChildMonitorItemBinding
import com.calvodex.apm.modules.common.monitorDetails.childMonitors.ChildMonitorsFragmentDirections

class StringListRecyclerViewAdapter(private val navController: NavController) :
    ListAdapter<Pair<String, String>, StringListRecyclerViewAdapter.KeyValuePairViewHolder>(
    KeyValuePairDiffUtil()
){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValuePairViewHolder {
        val binding = ChildMonitorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeyValuePairViewHolder(binding, navController)
    }

    override fun onBindViewHolder(holder: KeyValuePairViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Keeps the controller so the click listener set in bind can navigate without looking it up
     * from the view.
     */
    class KeyValuePairViewHolder(private var binding: ChildMonitorItemBinding, private val navController: NavController) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<String, String>){
            binding.content.text = item.first
            // The listener captures the pair bound on this call and is replaced on each rebind, so
            // a recycled holder always navigates with its current row's pair.
            binding.btn.setOnClickListener {
                // The second string is passed before the first, so changing the pair's order
                // elsewhere changes which value lands in each navigation argument.
                navController.navigate(ChildMonitorsFragmentDirections.actionChildMonitorsFragmentToPerformanceMetricsFragment(item.second, item.first))
            }
        }
    }

    class KeyValuePairDiffUtil : DiffUtil.ItemCallback<Pair<String, String>>() {
        override fun areItemsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean {
            // Matching by the first string means two entries sharing it are treated as the same
            // row.
            return newItem.first == oldItem.first
        }

        override fun areContentsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean {
            // Pair equality checks both strings, so a changed second string also rebinds the row
            // and refreshes the captured navigation arguments.
            return newItem == oldItem
        }

    }

}
