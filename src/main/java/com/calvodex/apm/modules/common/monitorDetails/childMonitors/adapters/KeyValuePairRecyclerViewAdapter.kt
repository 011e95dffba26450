/*
 * Shows a list of string pairs in a RecyclerView, putting each pair's first string and second
 * string into the two text views of one inflated row. The list is handed to ListAdapter, which
 * runs the diff callback below to match old and new rows and rebind only the rows whose pair
 * changed.
 */
package com.calvodex.apm.modules.common.monitorDetails.childMonitors.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.databinding.PerformanceMetricItemBinding

class KeyValuePairRecyclerViewAdapter : ListAdapter<Pair<String, String>, KeyValuePairRecyclerViewAdapter.KeyValuePairViewHolder>(
    KeyValuePairDiffUtil()
){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValuePairViewHolder {
        val binding = PerformanceMetricItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeyValuePairViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KeyValuePairViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class KeyValuePairViewHolder(private var binding: PerformanceMetricItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<String, String>){
            binding.first.text = item.first
            binding.second.text = item.second
        }
    }

    class KeyValuePairDiffUtil : DiffUtil.ItemCallback<Pair<String, String>>() {
        override fun areItemsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean {
            // Rows are matched by the first string alone, so replacing ("CPU","10") with
            // ("CPU","12") counts as one row updating rather than a removal plus an insert.
            return newItem.first == oldItem.first
        }

        override fun areContentsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean {
            // Pair equality compares both strings, so a change in the second string alone makes
            // the row rebind.
            return newItem == oldItem
        }

    }

}
