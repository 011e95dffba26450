/*
 * Holds the state behind the push-notification settings screens and is the point where that state
 * talks to the server. It loads settings, sends a device token, and sends settings updates built
 * by parseNotificationSettings. It also loads interface and source lists and keeps backups of them
 * for resets and stores a tone state for each severity. Each call sets its StateFlow to Loading
 * right away, then launches the network work on viewModelScope, which replaces the value with an
 * APIResultWrapper result. onCleared cancels the scope, which stops any request still running.
 */
package com.calvodex.pushnotification.notification

import android.content.Context
import android.net.ConnectivityManager

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.calvodex.pushnotification.api.API
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.api.ApiTemplate
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationToneHelperFunctions
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product
import com.calvodex.pushnotification.utils.isNetworkAvailable

import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

import org.json.JSONArray
import org.json.JSONObject

class NotificationViewmodel : ViewModel() {

    /**
     * This field shadows the androidx viewModelScope extension, so every launch in this class runs
     * on Dispatchers.IO. The Job that CoroutineScope() adds is what onCleared cancels.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    private var updateJob: Job? = null
    var activejob: Job? = null

    //deepcopy of Notificationsettings
    lateinit var backupNotificationSetting: NotificationSettings
    var modules: List<String> = mutableListOf()
    /**
     * Keeps OPM device picks in step with toggles made through updateCurrentSourceList, so they
     * survive filtered reloads of the source list.
     */
    lateinit var backupOPMDeviceList:List<SourceItem>
    lateinit var backupSourceList:List<SourceItem>
    var currentSearchQuery = ""


    var settingsChanged = mutableStateOf(false)

    /**
     * Starts true and goes back to false on every getModuleDetails call that is not a filter
     * reload. Toggling a source sets it true again.
     */
    var hasUnsavedChanges by mutableStateOf(true)

    internal val _backupInterfaceList = MutableStateFlow<List<InterfaceItem>>(emptyList())
    val backupInterfaceList: StateFlow<List<InterfaceItem>> = _backupInterfaceList

    /**
     * A getter rather than a stored value, so each access reads API.INSTANCE.service again.
     */
    internal val apiService: ApiTemplate get() = API.INSTANCE.service

    internal var probeList: List<Probe> = mutableListOf()


    /**
     * This runs after the fields declared above it are set up but before the ones declared below
     * it. That is fine here because getProbeList only touches viewModelScope, apiService and
     * probeList.
     */
    init {
        this.getProbeList()
    }

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun refresh() {

        getNotificationSettings()
    }

    fun updateTone(severityKey: String) {

        // The code treats only a result of 2 as silent. Every other value gets "Tone" as the
        // default text.
        val silentState = NotificationToneHelperFunctions.checkChannelIsSilentOrNot(severityKey)
        val defaultToneText = if (silentState == 2){
            "Silent"
        } else {
            "Tone"
        }
        val channelTone = if (silentState == 2) {
            "Silent"
        } else {
            // This branch runs only when the channel is not silent, so the fallback is always
            // "Tone" when the lookup fails.
            try {
                NotificationToneHelperFunctions.getCurrentNotificationTone(
                    severityKey,
                    NotificationUtils.application as Context
                )

            } catch (ex: Exception) {
                defaultToneText
            }
        }
        // The key is the severity, so calling this again for the same severity replaces the
        // earlier entry.
        toneStates[severityKey] = ToneState(
            channelTone,
            silentState == 2
        )

    }

    private val _showConfirmDialog = MutableStateFlow(false)
    val showConfirmDialog = _showConfirmDialog.asStateFlow()

    fun setShowConfirmDialog(value: Boolean) {
        _showConfirmDialog.value = value
    }

    private val _notificationSetting =
        MutableStateFlow<APIResultWrapper<NotificationSettings>>(APIResultWrapper.Loading)
    internal val notificationSetting = _notificationSetting.asStateFlow()

    /**
     * LoadingMore("") serves as the idle value, and abortUpdateJob puts it back.
     */
    internal val _registrationState = MutableStateFlow<APIResultWrapper<String>>(APIResultWrapper.LoadingMore(""))
    internal val registrationState = _registrationState.asStateFlow()

    private val _updateNotificationState =
        MutableStateFlow<APIResultWrapper<RegistrationState>>(APIResultWrapper.LoadingMore(RegistrationState.NONE))

    internal val _interfaceList =
        MutableStateFlow<APIResultWrapper<List<InterfaceItem>>>(APIResultWrapper.Loading)
    internal val interfaceList = _interfaceList.asStateFlow()

    internal val _currentSourceList =
        MutableStateFlow<APIResultWrapper<List<SourceItem>>>(APIResultWrapper.Loading)
    internal val currentSourceList = _currentSourceList.asStateFlow()


    /**
     * Deep copies stop selection toggles on the restored items from flowing back into the backup,
     * so a second reset gives the same picks.
     */
    fun resetInterfaceListToBackup() {
        val backupData = backupInterfaceList.value.map { it.deepCopy() }
        _interfaceList.value = APIResultWrapper.Success(backupData)
    }

    /**
     * backupSourceList is lateinit, so calling this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun resetSourceListToBackup() {
        val backupData = backupSourceList.map { it.deepCopy() }
        _currentSourceList.value = APIResultWrapper.Success(backupData)
    }


    /**
     * Flattens the selected modules of all interfaces into one list, in order. For example,
     * interfaces holding selected [a, b] and [c] give [a, b, c]; interfaces with nothing selected
     * add nothing.
     */
    fun getSelectedAdvancedFilterInter(data: List<InterfaceItem>): List<AdvancedFilterItem> {
        val selectedAdvancedFilter = mutableListOf<AdvancedFilterItem>()
        data.forEach { interfaceItem ->
            interfaceItem.list.filter { moduleItem ->
                moduleItem.isSelected.value
            }.mapTo(selectedAdvancedFilter) { moduleItem ->
                AdvancedFilterItem(moduleItem.displayName, moduleItem.id)
            }
        }
        return selectedAdvancedFilter
    }

    /**
     * Only the top-level items are checked here. An empty input or no selection gives an empty
     * list.
     */
    fun getSelectedAdvancedFilter(data: List<SourceItem>): List<AdvancedFilterItem> {
        val advancedFilters = data.filter { moduleItem ->
            moduleItem.isSelected.value
        }
        return advancedFilters.map { AdvancedFilterItem(it.displayName, it.id) }
    }

    internal fun getNotificationSettings(moduleName: String? = null) {

        // Loading is set before the launch so the screen shows it at once rather than after the
        // coroutine starts.
        _notificationSetting.value = APIResultWrapper.Loading

        viewModelScope.launch {

            try {
                val result = APIResultWrapper.makeAPICall {
                    fetchNotificationSettings(moduleName)
                }
                _notificationSetting.value = result
            } catch (ex: Exception) {
                // failures leave the state unchanged
            }

        }

    }

    var settingToneForSeverity = ""

    var tones = mutableStateMapOf<String, String>()

    var sBoolean = mutableStateOf(false)
    var showSnackBar = mutableStateOf(false)
    val toastMessage = mutableStateOf("")
    data class ToneState(val toneText: String, val isSilent: Boolean)

    val toneStates = mutableStateMapOf<String, ToneState>()
    var silentBoolean = mutableStateOf(false)


    val updateTriggeredInThisScreen = mutableStateOf(false)
    val updateNotificationFailed = mutableStateOf(false)

    /**
     * Builds the payload synchronously, then sends it in a single job. The caller hears progress
     * through onStateChange, and the screen hears it through registrationState and the module list
     * flows.
     */
    internal fun updateNotification(
        enabled: Boolean = true,
        notificationSettings: NotificationSettings,
        moduleName: String? = null,
        onStateChange: (APIResultWrapper<Unit>) -> Unit = {}
    ) {

        // While an earlier update is still running, the call returns with no state change and no
        // onStateChange callback.
        if (updateJob?.isActive == true) {
            return
        }
        val parsedPNSSettings = parseNotificationSettings(notificationSettings)
        _updateNotificationState.value = APIResultWrapper.Loading
        onStateChange(APIResultWrapper.Loading)

        val connectivityManager: ConnectivityManager =
            (NotificationUtils.application.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
        // Execution does not stop here. The request below is still launched, and its own result
        // reaches onStateChange later.
        if (connectivityManager.isNetworkAvailable() == false) {
            onStateChange(APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_INTERNET, "No Network Connectivity"))
        }


        this.updateTriggeredInThisScreen.value = true
        if (moduleName != null && connectivityManager.isNetworkAvailable() == false) {
            // Routing matches getModuleData: "Interface" goes to the interface list and any other
            // module name goes to the source list.
            if (moduleName == "Interface") {
                _interfaceList.value = APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,
                    "No Network Connectivity")
            } else {
                _currentSourceList.value = APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,
                    "No Network Connectivity")
            }
        }

        _registrationState.value = APIResultWrapper.Loading

        // The job is stored so that the guard above and abortUpdateJob can see it.
        updateJob = viewModelScope.launch {
            try {

                val result = APIResultWrapper.makeAPICall {
                    updateNotificationRequest(parsedPNSSettings, moduleName, enabled, onStateChange)
                }
                _registrationState.value = result

                // With no module name the failure only raises updateNotificationFailed. With a
                // module name, the error message is also copied into that module's list.
                if (result is APIResultWrapper.Error) {
                    if (moduleName == null) {
                        updateNotificationFailed.value = true
                    } else {
                        if (moduleName == "Interface") {
                            _interfaceList.value = APIResultWrapper.Error(
                                errorType = APIResultWrapper.ErrorType.API_ERROR,
                                message = (registrationState.value as APIResultWrapper.Error).message
                            )
                        } else {
                            _currentSourceList.value = APIResultWrapper.Error(
                                errorType = APIResultWrapper.ErrorType.API_ERROR,
                                message = (registrationState.value as APIResultWrapper.Error).message
                            )
                        }
                    }
                    // Only EXCEPTION errors send the analytics event, tagged with the exception
                    // class.
                    if (result.errorType == APIResultWrapper.ErrorType.EXCEPTION) {
                        NotificationUtils.callbacks.addEvent(
                            "ZA_UPDATE_NOTIFICATION_API_FAILED-NOTIFICATION_REGISTER", Constants.getAppticsCustomProperty(
                                mapOf(
                                    "type" to "EXCEPTION",
                                    "class" to result.exception::class.java.toString()
                                )
                            )
                        )
                    }
                }

                // Launched on viewModelScope rather than as a child, so updateJob completes
                // without waiting for it and cancelling updateJob does not stop it.
                viewModelScope.launch {
                    showLoadingAfterUpdateDelay()
                }
            } catch (e: Exception) {
                // The toast falls back to the exception class name when there is no message.
                if (e.message != null) {
                    toastMessage.value = e.message.toString()
                    showSnackBar.value = false
                } else {
                    toastMessage.value = e::class.java.toString()
                    showSnackBar.value = false
                }

                NotificationUtils.callbacks.addEvent(
                    "ZA_UPDATE_NOTIFICATION_API_FAILED-NOTIFICATION_REGISTER", Constants.getAppticsCustomProperty(
                        mapOf(
                            "type" to "EXCEPTION",
                            "class" to e::class.java.toString()
                        )
                    )
                )
                onStateChange(APIResultWrapper.Error(APIResultWrapper.ErrorType.EXCEPTION, toastMessage.value))
            }
        }
    }

    /**
     * After cancel(), isActive is false, so the next updateNotification call gets past the guard.
     */
    fun abortUpdateJob(){
        _registrationState.value = APIResultWrapper.LoadingMore("")
        updateJob?.cancel() // Cancel the previous job if active
    }

    private fun parseNotificationSettings(notificationSettings: NotificationSettings): JSONObject {

        val pnsSettings = JSONObject()

        // Builds numbered at or above this threshold get the grouped payload; older ones get only
        // severities and a flat device array.
        if (NotificationUtils.buildNoInt >= 128665L) {

            val severityObject = JSONObject()

            // Each chosen severity maps to "default". An empty severity list gives an empty
            // object.
            notificationSettings.severities.forEach {
                severityObject.put(
                    it,
                    "default"
                )
            }

            pnsSettings.put("pnsSeverityProps", severityObject)


            // group the selected filter items by their mapped notification group
            val deviceObject = JSONObject()
            // Filter keys absent from notificationGroupMap are dropped. When several maps share a
            // key, optJSONArray reuses the existing array so their names are appended together.
            // For example, [{pnsSelectedDevices: [d1, d2]}, {pnsSelectedIPGroups: [g1]}] gives
            // {"DEVICE": ["d1", "d2"], "IPGROUP": ["g1"]}.
            notificationSettings.advancedFilters.forEach {
                it.forEach { (key, value) ->
                notificationGroupMap[key]?.let { mappedKey ->
                        val array = deviceObject.optJSONArray(mappedKey) ?: JSONArray()
                        value.forEach {
                            array.put(it.deviceName)
                        }
                    deviceObject.put(mappedKey, array)
                }
            }
        }

            pnsSettings.put("pnsDeviceProps", deviceObject)

            //profile handling
            notificationSettings.selectedProfiles?.let { profiles ->
                val devices = JSONArray()

                // "ALL" and "NONE" are sent as the codes "-9" and "-99"; any other profile is sent
                // by display name. A null profile list leaves out pnsProfileProps.
                profiles.forEach {
                    if (it.displayName == "ALL") {
                        devices.put("-9")
                    } else if (it.displayName == "NONE") {
                        devices.put("-99")
                    } else {
                        devices.put(it.displayName)
                    }
                }
                pnsSettings.put("pnsProfileProps", devices)
            }

            // A null businessHour leaves out both the business-hours key and the weekend key.
            notificationSettings.businessHour?.let { bussHours ->
                val bussHourObj = JSONObject()
                bussHourObj.put("Buss_Start_Time", bussHours.startTime).put("Buss_End_Time", bussHours.endTime)
                pnsSettings.put("pnsBussHourProps", bussHourObj)

                val weekends = JSONArray().apply {
                    bussHours.weekend.forEach {
                        put(it)
                    }
                }
                pnsSettings.put("pnsWeekendProps", weekends)
            }
            return pnsSettings
        }

        val severityObject = JSONObject()
        notificationSettings.severities.forEach {
            severityObject.put(
                it,
                "default"
            )
        }

        pnsSettings.put("pnsSeverityProps", severityObject)


        val deviceObject = JSONArray()
        // Only the first map that has pnsSelectedDevices is read. The other filter keys are
        // ignored in this format.
        val list = notificationSettings.advancedFilters.find {
            it.keys.contains("pnsSelectedDevices")
        }?.get("pnsSelectedDevices")

        // A missing list, an empty list, or a single "-9" or "all" (case-insensitive) all collapse
        // to ["all"]. For example, [ALL] gives ["all"], while [ALL, d1] sends both names
        // unchanged.
        if (list == null || list.isEmpty() || (list.size == 1 && listOf("-9", "all").contains(
                list.first().deviceName.lowercase()
            ))
        ) {
            deviceObject.put("all")
            pnsSettings.put("pnsDeviceProps", deviceObject)
            return pnsSettings
        }
        list.forEach {
            deviceObject.put(it.deviceName)
        }
        pnsSettings.put("pnsDeviceProps", deviceObject)

        return pnsSettings
    }

    fun registerDevice(token: String, onSuccessfulRegistration: () -> Unit) {
        // An empty token returns before any state change.
        if (token.isEmpty()) return
        _registrationState.value = APIResultWrapper.Loading

        viewModelScope.launch {
            try {

                val result = APIResultWrapper.makeAPICall {
                    registerDeviceRequest(token, onSuccessfulRegistration)
                }
                // Other result types, such as a loading state, log no event.
                if (result is APIResultWrapper.Success) {
                    NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY-NOTIFICATION_REGISTER")
                } else if (result is APIResultWrapper.Error) {
                    NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED-NOTIFICATION_REGISTER")
                }
                _registrationState.value = result
                viewModelScope.launch {
                    showLoadingAfterRegisterDelay()
                }

            } catch (ex: Exception) {
                NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED-NOTIFICATION_REGISTER")

            }
        }
    }


    /**
     * "Interface" has its own loader. Every other module name goes through getModuleDetails.
     */
    fun getModuleData(moduleName: String, startLoading: Boolean = false) {

        if (moduleName == "Interface") {
            getInterfaceList(startLoading)
        } else {
            getModuleDetails(moduleName, startLoading = startLoading)
        }
    }

    private fun getProbeList() {
        // Probes are fetched only for OPM or OPM_PLUS on a central server. Otherwise probeList
        // stays empty.
        if ((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && NotificationUtils.isCentralServer()) {
            viewModelScope.launch {

                try {

                    val response = apiService.getProbes()
                    val model = ProbeListModel(response)
                    // A non-empty message keeps the previous list. A thrown exception keeps it
                    // too.
                    if (model.message.isEmpty()) {
                        probeList = model.list
                    }

                } catch (ex: Exception) {
                    // the probe list stays as it was
                }

            }
        }
    }

    fun getModuleDetails(
        moduleName: String, queryString: String? = null, startLoading: Boolean = false,
        fromFilters: Boolean = false,
    ) {

        // LoadingMore with an empty list is the default. startLoading replaces it with the full
        // Loading state just below.
        _currentSourceList.value = APIResultWrapper.LoadingMore(listOf())
        if (!fromFilters) hasUnsavedChanges = false


        if (startLoading) {
            _currentSourceList.value = APIResultWrapper.Loading
        }

        // Helper function to parse the query string into a map
        fun constructQueryString(queryString: String?): Map<String, String> {

            return if (queryString.isNullOrEmpty()) emptyMap() else {

                queryString.split("&").filter { it.isNotEmpty() }.associateBy({ it.split("=")[0] }) {
                    it.split("=").getOrNull(1)?.replace("\"", "") ?: ""
                }
            }
        }

        val query = constructQueryString(queryString = queryString)

        viewModelScope.launch {

            loadModuleDetails(startLoading, moduleName, query, fromFilters)

        }

    }

    fun getInterfaceList(startLoading: Boolean = false) {

        _interfaceList.value = APIResultWrapper.LoadingMore(listOf())

        if (startLoading) {
            _interfaceList.value = APIResultWrapper.Loading
        }
        viewModelScope.launch {
            // The helper gets the launched coroutine's scope, so its work belongs to
            // viewModelScope and is cancelled by onCleared.
            NotificationViewmodelGetInterfaceList(startLoading, this@NotificationViewmodel)(this)

        }

    }


    /**
     * One source-list fetch at a time, so two loads never interleave their writes to the backups.
     */
    internal val mutex = Mutex()

    /** Opens the business-hours sheet; the screen fills it from backupNotificationSetting. */
    @OptIn(ExperimentalMaterialApi::class)
    suspend fun showBusinessHour(sheetState: ModalBottomSheetState) {
        // Suspends until the sheet's show animation completes.
        sheetState.show()
    }

    /** Clears the search kept for the source screens when one is left. */
    fun resetFilter() {
        currentSearchQuery = ""
    }

    /**
     * Toggles one source; an OPM device is mirrored into backupOPMDeviceList, which keeps the picks
     * across filtered loads.
     */
    fun updateCurrentSourceList(item: SourceItem, moduleName: String) {
        // Flips the item's own state in place, so the list holding it shows the change without
        // being reassigned.
        item.isSelected.value = !item.isSelected.value
        if ((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices") {
            // Matched by id; a device missing from the backup is not mirrored. On this path
            // backupOPMDeviceList must already be assigned, or the lateinit access throws.
            backupOPMDeviceList.find { it.id == item.id }?.isSelected?.value = item.isSelected.value
        }
        hasUnsavedChanges = true
    }

    /**
     * Loading and Error states count as nothing selected.
     */
    fun hasSelectedPreferredId(): Boolean =
        (currentSourceList.value as? APIResultWrapper.Success)?.data?.any { it.isSelected.value } == true

    fun loadSources(alertType: String) {
        // Always asks for the full Loading state instead of LoadingMore.
        getModuleData(alertType, true)
    }

    companion object {
        /**
         * Maps advancedFilters keys to the group names used in the pnsDeviceProps object of the
         * grouped payload.
         */
        val notificationGroupMap = mapOf(
            "pnsSelectedInterface" to "INTERFACE",
            "pnsSelectedInterfaceGroups" to "INTERFACEGROUP",
            "pnsSelectedIPGroups" to "IPGROUP",
            "pnsSSIDGroups" to "SSIDGROUP",
            "pnsSelectedAccessPoints" to "ACCESSPOINT",
            "pnsSelectedAccessPointGroups" to "ACCESSPOINTGROUP",
            "pnsSelectedDevices" to "DEVICE"
        )
    }
}
