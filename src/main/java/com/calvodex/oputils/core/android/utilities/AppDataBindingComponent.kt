package com.calvodex.oputils.core.android.utilities

import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.oputils.core.android.ip.adapter.IPAddressAdapter
import com.calvodex.oputils.core.android.ip.model.IPModel
import com.calvodex.oputils.core.android.subnets.adapter.SubnetsAdapter
import com.calvodex.oputils.core.android.subnets.model.SubnetModel

/**
 * The data-binding component of the oputils screens (set as default by OPUtilsActivity). Its
 * binding adapters hand a view model's rows to the list adapter of the RecyclerView they are
 * bound on.
 */
class AppDataBindingComponent : DataBindingComponent {

    /**
     * app:subnetData on fragment_subnets: the subnet or switch rows (the search result while
     * searching).
     */
    @BindingAdapter("subnetData")
    fun setSubnetData(view: RecyclerView, data: List<SubnetModel>?) {
        (view.adapter as? SubnetsAdapter)?.updateData(data)
    }

    /**
     * app:ipData on fragment_ipaddress: the rows of an IPv6 search; the loaded pages reach the
     * adapter from IPAddressViewModel itself.
     */
    @BindingAdapter("ipData")
    fun setIpData(view: RecyclerView, data: List<IPModel>?) {
        val adapter = view.adapter as? IPAddressAdapter ?: return
        if (data != null && adapter.isIPv6Search()) adapter.showSearchResult(data)
    }
}
