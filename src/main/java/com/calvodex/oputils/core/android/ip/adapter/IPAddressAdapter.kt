package com.calvodex.oputils.core.android.ip.adapter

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
import com.calvodex.oputils.core.android.ip.model.IPModel
import com.calvodex.oputils.core.android.ip.viewmodel.IPDataItemViewModel
import com.calvodex.oputils.core.databinding.ItemDataBinding

/**
 * Rows of the IP address list. Page 1 replaces the loaded rows and later pages are appended;
 * binding the last row asks the delegate for the next page. During an IPv6 search the rows shown
 * are the search result (bound from IPAddressViewModel.ipData) instead of the loaded rows. A tap
 * opens the IP details.
 */
class IPAddressAdapter : RecyclerView.Adapter<IPAddressAdapter.DataViewHolder>() {
    private val data: MutableList<IPModel> = ArrayList()
    private var shown: List<IPModel> = data
    private var isIPv6 = false
    private var isIPv6Search = false
    private var pageNumber = 1
    var delegate: LoadMoreDataDelegate? = null

    fun setIPv6(isIPv6: Boolean) {
        this.isIPv6 = isIPv6
    }

    fun setPageNumber(pageNumber: Int) {
        this.pageNumber = pageNumber
    }

    fun updateData(data: List<IPModel>) {
        if (pageNumber == 1) this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun setIPv6Search(isIPv6Search: Boolean) {
        this.isIPv6Search = isIPv6Search
    }

    fun isIPv6Search(): Boolean = isIPv6Search

    /**
     * Shows the loaded rows again once the search is over.
     */
    fun updateIPv6DataAfterSearch() {
        if (!isIPv6Search) {
            shown = data
            notifyDataSetChanged()
        }
    }

    /**
     * The rows an IPv6 search filters: every loaded row.
     */
    fun getIpv6SearchData(): List<IPModel> = data

    fun showSearchResult(result: List<IPModel>) {
        shown = result
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val binding: ItemDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_data, parent, false)
        return DataViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return shown.size
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        holder.bind(shown[position], isIPv6)
        if (position == shown.size - 1) {
            delegate?.loadMoreData()
        }
    }

    class DataViewHolder(private val binding: ItemDataBinding) : RecyclerView.ViewHolder(binding.root) {
        private var ipaddress = ""

        init {
            binding.clickListener = View.OnClickListener { view ->
                val bundle = Bundle()
                bundle.putString("id", ipaddress)
                view.findNavController().navigate(R.id.ip_details, bundle)
            }
        }

        /**
         * Status codes: 1 used, 2 transient, available 5 (IPv4) or 3 (IPv6); anything else is not
         * scanned.
         */
        fun bind(model: IPModel, isIPv6: Boolean) {
            ipaddress = model.ipaddress
            val context = binding.root.context
            val color = when (model.statusInt) {
                1 -> context.getColor(R.color.severity_critical)
                2 -> context.getColor(R.color.severity_trouble)
                (if (isIPv6) 3 else 5) -> context.getColor(R.color.severity_clear)
                else -> context.getColor(R.color.severity_unmanaged)
            }
            val background = binding.ipStatus.background.mutate() as GradientDrawable
            background.setColor(Color.argb(51, Color.red(color), Color.green(color), Color.blue(color)))
            background.setStroke(1, color)
            binding.viewModel = IPDataItemViewModel(model)
            binding.executePendingBindings()
        }
    }
}
