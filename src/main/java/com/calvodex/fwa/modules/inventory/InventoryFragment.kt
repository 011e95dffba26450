/*
 * Shows inventory lists in a tab-driven pager whose tab titles carry per-tab counts fetched from
 * the API. The fragment creates its InventoryViewModel once. That model asks the server for tab
 * counts under a time filter and publishes a link-to-count map, or null when offline or on error.
 * The fragment observes the map to relabel tabs as name plus count. It keeps the selected position
 * in index, which starts from the activity's "index" extra and follows later tab selections, so
 * each relabel reselects it.
 */
package com.calvodex.fwa.modules.inventory

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.fwa.databinding.FwaFragmentInventoryBinding
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.adapters.CommonInventoryListViewPagerAdapter
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.layout_utils.reduceDragSensitivity
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class InventoryFragment : Fragment() {
	private var index = 0
	private lateinit var binding: FwaFragmentInventoryBinding
	private lateinit var commonInventoryListViewPagerAdapter: CommonInventoryListViewPagerAdapter
	private lateinit var inventoryViewModel: InventoryViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		index = requireActivity().intent.getIntExtra("index", 0)
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FwaFragmentInventoryBinding.inflate(inflater, container, false)
		// Guarded so that a view rebuilt from the back stack reuses the model and does not trigger
		// another fetch.
		if (!::inventoryViewModel.isInitialized) {
			inventoryViewModel = ViewModelProvider(this)[InventoryViewModel::class.java]
			inventoryViewModel.refreshInventoryCount()
		}
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		commonInventoryListViewPagerAdapter = CommonInventoryListViewPagerAdapter(this)
		binding.viewPager.adapter = commonInventoryListViewPagerAdapter
		// Swiping is off, so pages change only through the tabs wired by TabLayoutMediator below.
		binding.viewPager.isUserInputEnabled = false
		binding.viewPager.reduceDragSensitivity()
		binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
		TabLayoutMediator(
			binding.tabs,
			binding.viewPager,
			TabLayoutMediator.TabConfigurationStrategy { tab, position ->
				val tabString =
					InventoryTab.tabStringResourceMap[InventoryTab.tabPositionTabKeyMap[position]!!]!!
				tab.text = getString(tabString)
			}).attach()
		inventoryViewModel.data.observe(viewLifecycleOwner) {
			if (it == null) {
				// The tab position is the entry's place in tabStringResourceMap's iteration order,
				// so that order has to match the pager's.
				InventoryTab.tabStringResourceMap.onEachIndexed { idx, tab ->
					binding.tabs.getTabAt(idx)?.text = getString(tab.value)
				}
			} else {
				InventoryTab.tabStringResourceMap.onEachIndexed { idx, tab ->

					val tabName = getString(tab.value)
					// For a tab named Stock whose link maps to 12, the label becomes "Stock (12)".
					binding.tabs.getTabAt(idx)?.text = "$tabName (${it[tab.key.link]})"
				}
				// Reapplies the tracked selection after relabelling.
				binding.tabs.getTabAt(index)?.select()
			}
		}
		binding.viewPager.setCurrentItem(index, false)
		binding.tabs.addOnTabSelectedListener(
			object : TabLayout.OnTabSelectedListener {
				override fun onTabSelected(tab: TabLayout.Tab?) {
					// A null tab keeps the previous position.
					this@InventoryFragment.index = tab?.position ?: index
				}

				override fun onTabUnselected(tab: TabLayout.Tab?) {
				}

				override fun onTabReselected(tab: TabLayout.Tab?) {
				}
			}
		)
	}

	class InventoryViewModel : ViewModel() {

		private var job: Job? = null
		/**
		 * Null means there are no counts, so the tabs show plain names.
		 */
		val data: MutableLiveData<Map<String, Int>?> = MutableLiveData(null)
		private var currentInventoryTimeFilter =
			GlobalFilterQueryHolder.getQuery(filterKey = "inventory_time", "today")

		fun updateInventoryCount(timeFilter: String = "") {
			// Refetches only when the filter changes; repeated calls with the same value are
			// ignored.
			if (currentInventoryTimeFilter != timeFilter) {
				currentInventoryTimeFilter = timeFilter
				refreshInventoryCount()
			}
		}

		fun refreshInventoryCount() {
			job = viewModelScope.launch {
				job?.cancel()
				try {
					val connectivityManager =
						FWAUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
					// When offline, the counts are cleared without calling the API.
					if (!connectivityManager.isNetworkAvailable()) {
						data.value = null
						return@launch
					}
					val result = FWAUtil.apiService.fetchInventoryTabs(currentInventoryTimeFilter)
					val response = JSONObject(result.toString())
					val responseArray = response.getJSONArray("tabs")

					val map = mutableMapOf<String, Int>()
					responseArray.forEachJsonObject {
						// A missing count becomes 0; a repeated link keeps the last count.
						map[it.optString("link")] = it.optInt("count", 0)
					}
					data.value = map
				} catch (e: Exception) {
					// Cancellation leaves the current counts untouched; any other failure clears
					// them.
					if (e !is CancellationException) {
						data.value = null
					}
				}
			}
		}
	}
}
