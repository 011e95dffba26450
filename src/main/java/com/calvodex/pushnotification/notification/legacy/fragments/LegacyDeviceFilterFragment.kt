package com.calvodex.pushnotification.notification.legacy.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.databinding.NotificationAdvancedFilterModelBinding
import com.calvodex.pushnotification.databinding.NotificationMonitorLayoutFilterBinding
import com.calvodex.pushnotification.databinding.NotificationMonitorViewLayoutBinding
import com.calvodex.pushnotification.notification.legacy.fragments.views.Horizontalbarchart
import com.calvodex.pushnotification.utils.NotificationUtils
import com.google.android.material.tabs.TabLayout

/**
 * Full-screen filter of the OPM device list: severities and, per category tab, the categories,
 * types, vendors, apps, protocols, groups and business views with their device counts. Apply hands
 * the edited copy to the activity's LegacyDeviceSelectionViewModel; the device lists reload from it.
 */
class LegacyDeviceFilterFragment : DialogFragment() {

    private lateinit var binding: NotificationMonitorLayoutFilterBinding
    private val viewModel: LegacyDeviceSelectionViewModel by activityViewModels()
    private lateinit var edited: FilterState

    /** Tab titles, in the order of LegacyDeviceSelectionViewModel.getCategoryKeys(). */
    private val tabTitles = listOf(
        R.string.device_catg, R.string.device_type, R.string.device_vendor, R.string.apps,
        R.string.protocol, R.string.groups, R.string.business_view_filter
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotificationMonitorLayoutFilterBinding.inflate(inflater, container, false)
        edited = viewModel.filterState.value.deepCopy()
        binding.toolBar.title = getString(R.string.device_filter)
        binding.toolBar.setNavigationIcon(R.drawable.ic_notification_close)
        binding.toolBar.setNavigationOnClickListener { dismiss() }
        binding.advancedFiltersLabel.text = getString(R.string.monitoring_advance_filter_label)
        tabTitles.forEach { binding.tabs.addTab(binding.tabs.newTab().setText(it)) }
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showCategory(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.filterApply.setOnClickListener {
            viewModel.updateFilterState(edited)
            dismiss()
        }
        binding.filterReset.setOnClickListener {
            edited = edited.deepCopy(true)
            showFilters()
        }
        binding.commonErrorInfoLayout.refreshButton.setOnClickListener { viewModel.getDeviceListFilterData() }
        viewModel.filterAPIStatus.observe(viewLifecycleOwner) { status ->
            binding.commonLoadingLayout.root.visibility = if (status is NotificationAPIStatus.Loading) View.VISIBLE else View.GONE
            binding.commonErrorInfoLayout.root.visibility = if (status is NotificationAPIStatus.Error) View.VISIBLE else View.GONE
            binding.content.visibility = if (status is NotificationAPIStatus.Error || status is NotificationAPIStatus.Loading) View.GONE else View.VISIBLE
            if (status is NotificationAPIStatus.Error) binding.commonErrorInfoLayout.infoText.text = status.message
            if (status is NotificationAPIStatus.Success) {
                edited = viewModel.filterState.value.deepCopy()
                showFilters()
            }
        }
        showFilters()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun severityColor(status: Int): Int =
        try { Color.parseColor(NotificationUtils.callbacks.getSeverityColorString(status.toString())) } catch (e: Exception) { Color.GRAY }

    private fun showFilters() {
        binding.filterBySeverity.removeAllViews()
        edited.severityInfoList.forEach { severity ->
            val tile = NotificationMonitorViewLayoutBinding.inflate(layoutInflater, binding.filterBySeverity, true)
            tile.severityLabel.text = "${severity.label} (${severity.count})"
            tile.composite.setBackgroundColor(severityColor(severity.status))
            tile.checkBox.isChecked = severity.isSelected
            tile.checkBox.setOnCheckedChangeListener { _, checked -> severity.isSelected = checked }
        }
        showCategory(binding.tabs.selectedTabPosition.coerceAtLeast(0))
    }

    private fun showCategory(position: Int) {
        binding.a1View.removeAllViews()
        val category = edited.advancedFilterCategories.getOrNull(position) ?: return
        val total = category.items.sumOf { it.count }.coerceAtLeast(1)
        category.items.forEach { item ->
            val row = NotificationAdvancedFilterModelBinding.inflate(layoutInflater, binding.a1View, true)
            row.name.text = item.name
            row.value.text = item.count.toString()
            row.checkBox.isChecked = item.isSelected
            row.checkBox.setOnCheckedChangeListener { _, checked -> item.isSelected = checked }
            row.topFilterlayout.setOnClickListener { row.checkBox.isChecked = !row.checkBox.isChecked }
            // One bar per item, its length the item's share of the category, split by severity.
            val width = resources.displayMetrics.widthPixels / 2f * item.count / total
            var end = 0f
            val ranges = item.severityCounts.map { end += width * it.count / item.count.coerceAtLeast(1); end }
            row.barChart.addView(Horizontalbarchart(requireContext()).apply {
                setData((ranges + 0f).toFloatArray(), ranges.toFloatArray(),
                    item.severityCounts.map { severityColor(it.status) }.toIntArray(), false, false)
            })
        }
    }
}
