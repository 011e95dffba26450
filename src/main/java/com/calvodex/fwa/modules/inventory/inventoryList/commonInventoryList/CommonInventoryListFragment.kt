package com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.databinding.FwaSwipeToRefreshRecyclerLayoutBinding
import com.calvodex.fwa.modules.inventory.InventoryFragment
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListCommonDataModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.InventoryFilterFragment
import com.calvodex.fwa.utils.layout_utils.enableGotoTopFAB
import com.calvodex.fwa.utils.layout_utils.enableSearchBar
import com.calvodex.fwa.utils.layout_utils.initRecyclerview
import com.calvodex.fwa.utils.layout_utils.makeSectionVisible
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.fwa.utils.layout_utils.updateFilterApplied
import com.calvodex.fwa.utils.ui_utils.AnimationUtils
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder

/**
 * The list of one inventory tab: search, the tab's filter (time and options, kept per tab in
 * GlobalFilterQueryHolder), pull to refresh; a row opens the item's details.
 */
class CommonInventoryListFragment : Fragment() {
    private lateinit var binding: FwaSwipeToRefreshRecyclerLayoutBinding
    private val viewModel: CommonInventoryListViewModel by viewModels()
    private lateinit var inventoryTab: InventoryTab
    private val adapter = ItemsAdapter { openDetails(it) }

    private val isTimeFilterRequired get() = inventoryTab !in listOf(InventoryTab.DEVICES, InventoryTab.INTERFACES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inventoryTab = requireArguments().getSerializable("inventoryTab") as InventoryTab
        viewModel.tabType = inventoryTab
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FwaSwipeToRefreshRecyclerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewList.adapter = adapter
        binding.recyclerViewList.initRecyclerview(requireContext(), true)
        binding.enableGotoTopFAB()
        binding.enableSearchBar(
            requireContext(),
            "${getString(R.string.search)} ${getString(InventoryTab.tabStringResourceMap[inventoryTab]!!)}",
            filterIconClicked = {
                findNavController().navigate(
                    R.id.inventoryFilterFragment,
                    bundleOf("inventoryTab" to inventoryTab, "title" to "${getString(InventoryTab.tabStringResourceMap[inventoryTab]!!)} ${getString(R.string.filter)}"),
                    AnimationUtils.getDefaultNavOptions()
                )
            },
            newSearchQueryReceived = { viewModel.searchQuery = it ?: "" }
        )
        binding.swipe2Refresh.setOnRefreshListener {
            binding.swipe2Refresh.isRefreshing = false
            viewModel.fetchData()
        }
        binding.commonError.refreshButton.setOnClickListener { viewModel.fetchData() }
        viewModel.data.observe(viewLifecycleOwner) { (state, list) ->
            when (state) {
                ApiResult.LOADING, ApiResult.LOADING_MORE -> binding.makeSectionVisible(binding.commonLoader.section)
                ApiResult.NO_INTERNET -> {
                    binding.commonError.setData(R.string.no_network_connectivity)
                    binding.makeSectionVisible(binding.commonError.section)
                }
                ApiResult.ERROR -> {
                    binding.commonError.setData(viewModel.exceptionMessage)
                    binding.makeSectionVisible(binding.commonError.section)
                }
                ApiResult.SUCCESS -> {
                    val shown = list.orEmpty().filter { it.matches(viewModel.searchQuery) }
                    if (shown.isEmpty()) {
                        binding.commonError.setData(
                            getString(if (viewModel.searchQuery.isEmpty()) R.string.no_data_available else R.string.no_results_found),
                            false
                        )
                        binding.makeSectionVisible(binding.commonError.section)
                    } else {
                        adapter.items = shown
                        binding.makeSectionVisible(binding.content)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val others = GlobalFilterQueryHolder.getQuery(InventoryFilterFragment.getOtherFilterKeyForInventoryTab(inventoryTab), "{}")
        val time = if (isTimeFilterRequired)
            GlobalFilterQueryHolder.getQuery(InventoryFilterFragment.getTimeFilterKeyForInventoryTab(inventoryTab), "today") else ""
        binding.commonSearchbar.updateFilterApplied(requireContext(), others != "{}" || (time.isNotEmpty() && time != "today"))
        // The first showing loads the list; later ones reload it only when a filter changed.
        if (viewModel.data.value?.first == ApiResult.LOADING && viewModel.loading.value != true ||
            others != viewModel.currentAppliedOthersFilter || time != viewModel.currentAppliedTimeFilter
        ) {
            viewModel.currentAppliedOthersFilter = others
            viewModel.currentAppliedTimeFilter = time
            viewModel.fetchData()
            if (isTimeFilterRequired) {
                ViewModelProvider(requireParentFragment())[InventoryFragment.InventoryViewModel::class.java].updateInventoryCount(time)
            }
        }
    }

    private fun openDetails(item: InventoryListCommonDataModel) {
        findNavController().navigate(R.id.inventoryDetailsFragment, item.detailsArguments(), AnimationUtils.getDefaultNavOptions())
    }

    /** Rows of the list: the item's name and its details line. */
    private class ItemsAdapter(private val onClick: (InventoryListCommonDataModel) -> Unit) :
        RecyclerView.Adapter<ItemsAdapter.Holder>() {
        var items: List<InventoryListCommonDataModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
            val subtitle: TextView = view.findViewById<TextView>(android.R.id.text2)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.subtitle.text = item.subtitle
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }

    companion object {
        fun newInstance(tab: InventoryTab) = CommonInventoryListFragment().apply { arguments = bundleOf("inventoryTab" to tab) }
    }
}
