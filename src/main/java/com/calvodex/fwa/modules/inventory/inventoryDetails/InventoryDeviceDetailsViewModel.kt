package com.calvodex.fwa.modules.inventory.inventoryDetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.CommonWidgetDataTemplate
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State of an inventory item's details page: the snapshot (tabs of widgets) of the item's kind,
 * the selected tab and each widget's data. Selecting a tab (also the same one again) reloads it.
 */
class InventoryDeviceDetailsViewModel : ViewModel() {
    /** The item: rid / iid / userName / serviceName / rule, and its displayName. */
    val propertiesMap = mutableMapOf<String, String>()
    lateinit var inventoryTab: InventoryTab
    lateinit var additionalParams: SnapDetails.WidgetAdditionalParams
    lateinit var snapDetails: SnapDetails
    var isSnapshotsFetched = false
    var exceptionMessage = ""
    var appliedWidgetFilter: String? = null
    /** The tab's widgets by id, in tab order, with the state of the load. */
    var data: Pair<ApiResult, Map<String, CommonWidgetDataTemplate>> = ApiResult.LOADING to linkedMapOf()
        private set
    val loading = MutableLiveData(false)
    val reloadPage = MutableLiveData(false)
    private var job: Job? = null
    private val widgetJobs = HashMap<String, Job>()

    val deviceEEProbeID: String?
        get() = UserInfo.selectedOPMEEProbeId?.takeIf { it.isNotEmpty() && it != "All Probes" }

    var currentSelectedTab = 0
        set(value) {
            field = value
            loadTab()
        }

    /** The snapshot kind of the item, and the parameters every widget of it takes. */
    fun initParams() {
        if (::additionalParams.isInitialized) return
        val snapType = when (inventoryTab) {
            InventoryTab.DEVICES -> "FirewallDevice"
            InventoryTab.INTERFACES -> "FirewallInterface"
            InventoryTab.USERS -> "FirewallUsers"
            InventoryTab.CLOUD_SERVICES -> "FirewallService"
            InventoryTab.USED_RULES -> "FirewallRules"
        }
        additionalParams = SnapDetails.WidgetAdditionalParams(snapType, inventoryTab).apply {
            otherParams = when (inventoryTab) {
                InventoryTab.DEVICES -> mapOf("rid" to propertiesMap["rid"].orEmpty())
                InventoryTab.INTERFACES -> mapOf("ifCrit" to propertiesMap["iid"].orEmpty())
                InventoryTab.USERS -> mapOf("value" to propertiesMap["userName"].orEmpty())
                InventoryTab.CLOUD_SERVICES -> mapOf("value" to propertiesMap["serviceName"].orEmpty())
                InventoryTab.USED_RULES -> mapOf("value" to propertiesMap["rule"].orEmpty())
            } + mapOf("rows" to "10", "page" to "1")
        }
    }

    private fun loadTab() {
        job?.cancel()
        widgetJobs.values.forEach { it.cancel() }
        loading.value = true
        job = viewModelScope.launch {
            try {
                if (!isSnapshotsFetched) {
                    val snapshotName = if (inventoryTab == InventoryTab.DEVICES) propertiesMap["resourceType"].orEmpty()
                        .ifEmpty { additionalParams.snapType } else additionalParams.snapType
                    snapDetails = SnapDetails.fetchSnapDetails(snapshotName, additionalParams.snapType, deviceEEProbeID ?: "")
                    isSnapshotsFetched = true
                }
                val tab = snapDetails.tabList.getOrNull(currentSelectedTab)
                val ids = tab?.associatedWidgetIDs ?: snapDetails.widgetMap.keys.toList()
                val widgets = linkedMapOf<String, CommonWidgetDataTemplate>()
                ids.mapNotNull { snapDetails.widgetMap[it] }.forEach { widgets[it.id] = CommonWidgetDataTemplate(it) }
                data = ApiResult.SUCCESS to widgets
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                exceptionMessage = FWAUtil.application.getCustomExceptionMessage(e)
                data = ApiResult.ERROR to linkedMapOf()
            }
            loading.value = false
        }
    }

    /** Loads the data of every widget still loading (after the list shows them). */
    fun loadWidgets() {
        data.second.values.filter { it.dataStatus == ApiResult.LOADING }.forEach { loadWidget(it.snapWidget) }
    }

    /** Reloads one widget, e.g. after its own filter changed. */
    fun applyFilter(widgetId: String) {
        val widget = data.second[widgetId]?.snapWidget ?: return
        replace(CommonWidgetDataTemplate(widget))
        loadWidget(widget)
    }

    private fun loadWidget(widget: SnapDetails.SnapWidget) {
        widgetJobs[widget.id]?.cancel()
        widgetJobs[widget.id] = viewModelScope.launch {
            val template = try {
                val response = SnapDetails.fetchWidget(
                    widget, additionalParams.snapType, additionalParams.getAdditionalParamsMap(),
                    deviceEEProbeID?.let { mapOf("eeProbeID" to it) } ?: emptyMap(), true
                )
                widget.parseWidgetResponse(response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                CommonWidgetDataTemplate(widget).apply {
                    dataStatus = ApiResult.ERROR
                    errorMessage = FWAUtil.application.getCustomExceptionMessage(e)
                }
            }
            replace(template)
        }
    }

    private fun replace(template: CommonWidgetDataTemplate) {
        val widgets = LinkedHashMap(data.second)
        if (!widgets.containsKey(template.snapWidget.id)) return
        widgets[template.snapWidget.id] = template
        data = data.first to widgets
        reloadPage.value = true
    }
}

/** Starts loading the widgets of the page's current tab once the list shows them. */
suspend fun loadSnapshots(fragment: InventoryDetailsFragment) {
    fragment.viewModel.loadWidgets()
}
