package com.calvodex.oputils.core.android.ip.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel
import com.calvodex.oputils.core.android.utilities.commondetails.DetailsModel
import com.calvodex.oputils.core.databinding.OputilsCommonKeyvalueListBinding

/**
 * Label/value rows of the details screens (IP, port, subnet and switch details).
 */
class IPDetailsAdapter : RecyclerView.Adapter<IPDetailsAdapter.DataViewHolder>() {
    private val data: MutableList<DetailsModel> = ArrayList()

    /**
     * Replaces the rows with a copy of data.
     */
    fun updateData(data: List<DetailsModel>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val binding: OputilsCommonKeyvalueListBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.oputils_common_keyvalue_list, parent, false)
        return DataViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class DataViewHolder(private val binding: OputilsCommonKeyvalueListBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: DetailsModel) {
            binding.keyvalueVM = DetailsListViewModel(model)
            binding.executePendingBindings()
        }
    }
}
