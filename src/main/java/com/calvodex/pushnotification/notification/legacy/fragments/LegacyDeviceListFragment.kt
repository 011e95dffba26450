package com.calvodex.pushnotification.notification.legacy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.databinding.NotificationDeviceSelectionPageBinding
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.google.android.material.chip.Chip

/**
 * The older OPM device picker: the devices of the server with a box each, a search, the filter
 * dialog and its chips, and Save, which stores the picked devices as the push sources (none
 * picked means all devices). Both view models are the host activity's.
 */
class LegacyDeviceListFragment : Fragment() {

    private lateinit var binding: NotificationDeviceSelectionPageBinding
    private val viewModel: LegacyDeviceSelectionViewModel by activityViewModels()
    private val notificationViewmodel: NotificationViewmodel by activityViewModels()
    private var onDone: () -> Unit = {}
    private val displayNames = mutableMapOf<String, String>()

    companion object {
        private const val SELECTED_DEVICES = "selected_devices"

        fun newInstance(selectedDevices: List<String>) = LegacyDeviceListFragment().apply {
            arguments = Bundle().apply { putStringArrayList(SELECTED_DEVICES, ArrayList(selectedDevices)) }
        }
    }

    /** Called once the selection is saved or the page is left. */
    fun initialize(onDone: () -> Unit) {
        this.onDone = onDone
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotificationDeviceSelectionPageBinding.inflate(inflater, container, false)
        if (savedInstanceState == null) {
            viewModel.viewmodelCleanup()
            viewModel.setInitialSelectedDevices(requireArguments().getStringArrayList(SELECTED_DEVICES) ?: emptyList())
            viewModel.loadDeviceList()
            viewModel.getDeviceListFilterData()
        }
        binding.toolBar.title = getString(R.string.notification_choose_device)
        binding.toolBar.setNavigationIcon(R.drawable.ic_notification_arrow_back)
        binding.toolBar.setNavigationOnClickListener { onDone() }

        val search = binding.notificationSearchLayout
        search.searchEdit.doAfterTextChanged { showDevices() }
        search.clearicon.setOnClickListener { search.searchEdit.setText("") }
        search.alarmfilterIcon.setOnClickListener {
            LegacyDeviceFilterFragment().show(parentFragmentManager, "LegacyDeviceFilterFragment")
        }
        search.selectAll.setOnClickListener {
            viewModel.updateMultipleDeviceSelections(visibleDevices().map { it.deviceName }, search.selectAll.isChecked)
        }
        binding.filterReset.setOnClickListener { viewModel.clearAllDeviceSelections() }
        binding.filterApply.setOnClickListener { save() }
        binding.commonErrorInfoLayout.refreshButton.setOnClickListener { viewModel.loadDeviceList() }

        viewModel.deviceListItemList.observe(viewLifecycleOwner) { list ->
            list.forEach { displayNames[it.deviceName] = it.displayName }
            showDevices()
        }
        viewModel.deviceListAPIStatus.observe(viewLifecycleOwner) { status ->
            binding.commonLoadingLayout.root.visibility = if (status is NotificationAPIStatus.Loading) View.VISIBLE else View.GONE
            binding.commonErrorInfoLayout.root.visibility = if (status is NotificationAPIStatus.Error) View.VISIBLE else View.GONE
            binding.listScroll.visibility = if (status is NotificationAPIStatus.Success) View.VISIBLE else View.GONE
            if (status is NotificationAPIStatus.Error) binding.commonErrorInfoLayout.infoText.text = status.message
        }
        viewModel.filterLiveData.observe(viewLifecycleOwner) { filters ->
            // A changed set of applied filters asks the server for the matching devices.
            if (!filters.hasSameSelectedFilters(viewModel.currentAppliedFilterState)) viewModel.loadDeviceList()
            showFilters(filters)
        }
        return binding.root
    }

    private fun visibleDevices(): List<LegacyDeviceListItem> {
        val query = binding.notificationSearchLayout.searchEdit.text?.toString().orEmpty()
        return viewModel.deviceListItemList.value.orEmpty().filter {
            it.displayName.contains(query, true) || it.deviceName.contains(query, true)
        }
    }

    private fun showDevices() {
        val devices = visibleDevices()
        binding.list.removeAllViews()
        devices.forEach { device ->
            binding.list.addView(CheckBox(requireContext()).apply {
                text = if (device.probeDisplayName.isEmpty()) device.displayName else "${device.displayName} (${device.probeDisplayName})"
                isChecked = device.isSelected
                setOnClickListener { viewModel.updateDeviceSelection(device.deviceName, isChecked) }
            })
        }
        binding.notificationSearchLayout.selectAll.isChecked = devices.isNotEmpty() && devices.all { it.isSelected }
    }

    private fun showFilters(filters: FilterState) {
        val search = binding.notificationSearchLayout
        search.alarmfilterIcon.setImageResource(
            if (filters.isAnyFilterSelected()) R.drawable.ic_notification_filter_applied else R.drawable.ic_notification_filter
        )
        search.filtersCountText.text = filters.selectedFiltersSize.toString()
        search.filtersCountText.visibility = if (filters.selectedFiltersSize > 0) View.VISIBLE else View.GONE
        binding.filtersChipGroup.removeAllViews()
        val applied = filters.severityInfoList.filter { it.isSelected }.map { it.label to it as Any } +
                filters.advancedFilterCategories.flatMap { c -> c.items.filter { it.isSelected }.map { it.name to it as Any } }
        applied.forEach { (name, item) ->
            binding.filtersChipGroup.addView(Chip(requireContext()).apply {
                text = name
                isCloseIconVisible = true
                setOnCloseIconClickListener { viewModel.updateFilterState(filters.without(item)) }
            })
        }
        binding.filtersScrollView.visibility = if (applied.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Saves the picked devices (all devices when none is picked) and leaves on success. */
    private fun save() {
        val key = "pnsSelectedDevices"
        val names = viewModel.getSelectedDeviceNames()
        val devices = if (names.isEmpty()) listOf(AdvancedFilterItem("", "-9"))
        else names.map { AdvancedFilterItem(displayNames[it] ?: it, it) }
        val settings = notificationViewmodel.backupNotificationSetting
        val filters = settings.advancedFilters.map { if (it.containsKey(key)) mapOf(key to devices) else it }
        val newSettings = settings.copy(
            advancedFilters = if (filters.any { it.containsKey(key) }) filters else filters + mapOf(key to devices)
        )
        binding.filterApply.isEnabled = false
        notificationViewmodel.updateNotification(true, newSettings) { state ->
            activity?.runOnUiThread {
                when (state) {
                    is APIResultWrapper.Success -> onDone()
                    is APIResultWrapper.Error -> {
                        binding.filterApply.isEnabled = true
                        Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }
}
