/*
 * Loads the rule-management overview for one selected device or device group: a statistics
 * summary, security rules, network or service objects, and NAT rules. Each fetch cancels whatever
 * request is running, starts a coroutine, and publishes a Loading, Success or Error wrapper into
 * its own Compose state for the screen to observe. Filters and search text are read from the view
 * model's fields when the request is built, so callers set them first and then call the matching
 * fetch. Pagination callbacks call the same fetch again with a page number, and the new rows are
 * appended to the list already held in state.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.R
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel.Device
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel.DeviceParent
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel.OverviewDetails.PolicyItemModel
import com.calvodex.fwa.modules.rule_management.overview.model.NATRulesModel
import com.calvodex.fwa.modules.rule_management.overview.model.NATRulesModel.Companion.ColsListModel
import com.calvodex.fwa.modules.rule_management.overview.model.NATRulesModel.Companion.NATRuleItemModel
import com.calvodex.fwa.modules.rule_management.overview.model.ObjectDetailsModel
import com.calvodex.fwa.modules.rule_management.overview.model.ObjectDetailsModel.ObjectDetailsItemModel
import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel
import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel.Companion.SecurityRuleItemModel
import com.calvodex.fwa.modules.rule_management.overview.model.SummaryModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.api.APIResultWrapper.Companion.fetchErrorMessageFromResponse
import com.calvodex.mes_utils.common.components.ListSearchBarCategory
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds the overview screen's filter, search and result state across recompositions, scoped to
 * viewModelScope so running requests end when the view model is cleared.
 */
class OverviewViewModel : ViewModel() {

    var showDevicesSelectionFlag = mutableStateOf(true) // true by default to show devices selection pane

    /**
     * Policies of the current device or group, cached after the first successful load; null means
     * not loaded yet, which makes fetchPolicies call the server again.
     */
    var policiesList: List<PolicyItemModel>? = null
    /**
     * Comma-separated selected policy ids; null is sent as "all" for a single device and ignored
     * for a group.
     */
    var selectedPoliciesCSV = mutableStateOf<String?>(null)
    /**
     * Sent as rbbFilter with security-rule requests; it starts at totalRuleRBB, which is also a
     * key of rbbNames2StringMap.
     */
    var selectedRBBFilter = mutableStateOf(totalRuleRBB)

    /**
     * Column key used as the "field" of the security-rule search criteria.
     */
    var securityRulesSearchColName = mutableStateOf(searchRuleNumberKeyPair.key)
    /**
     * Plain field rather than Compose state, so changing it does nothing until fetchSecurityRules
     * is called again; null or empty means no search.
     */
    var securityRulesSearchQuery: String? = null

    /**
     * The Pair's first value is sent as objectType; it starts at the network objects entry.
     */
    var selectedObjectType = mutableStateOf(NetworkObjectType.first)
    var objectDetailsSearchColName = mutableStateOf(searchObjectName.key)
    var objectDetailsSearchQuery: String? = null

    /**
     * On NAT rules this query is never sent to the server; fetchNATRules filters each fetched page
     * locally with it.
     */
    var natRulesSearchQuery: String? = null
    var natRulesSearchColName = mutableStateOf(searchSourceIp.key)

    /**
     * A single job shared by all four fetches, so starting any fetch cancels a request still
     * running for any other section.
     */
    private var activeJob: Job? = null // used to cancel existing active job
    /**
     * Each result state starts as Loading, so the screen shows progress until the first fetch
     * finishes.
     */
    val summaryState = mutableStateOf<APIResultWrapper<SummaryModel>>(APIResultWrapper.Loading())
    val securityRulesState =
        mutableStateOf<APIResultWrapper<SecurityRulesModel>>(APIResultWrapper.Loading())
    val objectDetailsState =
        mutableStateOf<APIResultWrapper<ObjectDetailsModel>>(APIResultWrapper.Loading())
    val natRulesState =
        mutableStateOf<APIResultWrapper<NATRulesModel>>(APIResultWrapper.Loading())


    /**
     * Resets per-device filters and search settings back to their defaults; clearing policiesList
     * makes the next fetch reload policies for the new selection.
     */
    fun onDeviceChanged() {
        policiesList = null
        selectedPoliciesCSV.value = null
        selectedRBBFilter.value = totalRuleRBB

        securityRulesSearchColName.value = searchRuleNumberKeyPair.key
        securityRulesSearchQuery = null

        selectedObjectType.value = NetworkObjectType.first
        objectDetailsSearchColName.value = searchObjectName.key
        objectDetailsSearchQuery = null
    }

    /**
     * Fetches the statistics summary and, on first use, the policy list, then sets summaryState to
     * an API error from either call or to the parsed SummaryModel.
     */
    fun fetchSummaryData(selectedDeviceOrGroup: DeviceParent, isGroupSelected: Boolean) {
        // Cancel first so that a slower earlier request cannot finish after this one and overwrite
        // the state.
        activeJob?.cancel()
        summaryState.value = APIResultWrapper.Loading()

        activeJob = viewModelScope.launch {

            val result = APIResultWrapper.makeAPICall(FWAUtil.application) {

                // Precondition: when isGroupSelected is false the selection must be a Device, or
                // this cast throws; only an explicit false stops here, so null still makes the
                // request.
                if (isGroupSelected.not() && (selectedDeviceOrGroup as Device).hasDevRule == false)
                    return@makeAPICall ErrorModels.RULE_NOT_CONFIGURED

                // For a device, devId carries the id and policyId the selected policies or "all";
                // for a group, groupId carries the id and policyId is null; groupFilter is sent
                // only when the server build number is at least 127130, otherwise null.
                val jsonResponse = FWAUtil.apiService.fetchOverviewStatisticsCount(
                    groupFilter = if (ServerConfiguration.buildNumber >= 127130) {
                        isGroupSelected
                    } else null,
                    devId = if (isGroupSelected.not()) selectedDeviceOrGroup.id else null,
                    groupId = if (isGroupSelected) selectedDeviceOrGroup.id else null,
                    policyId = if (isGroupSelected) null else selectedPoliciesCSV.value ?: "all"
                )
                // Parsed before the policy call so that an error in this response can still take
                // priority in the result below.
                val summaryObj = JSONObject(jsonResponse)

                // policies
                val policiesAPIError = fetchPolicies(selectedDeviceOrGroup, isGroupSelected)

                // Second check: hasDevRule may have been set by fetchPolicies, and here anything
                // other than true stops, e.g. null before the call and false after it yields
                // RULE_NOT_CONFIGURED even though the summary was fetched.
                if (isGroupSelected.not())
                    if (selectedDeviceOrGroup is Device && selectedDeviceOrGroup.hasDevRule != true)
                        return@makeAPICall ErrorModels.RULE_NOT_CONFIGURED

                val apiError = fetchErrorMessageFromResponse(summaryObj)

                // Order of precedence: the summary's own error first, then the policy error, and
                // only when both are empty a parsed Success.
                return@makeAPICall when {
                    apiError.isNotEmpty() -> {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, apiError)
                    }
                    policiesAPIError.isNotEmpty() -> {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            policiesAPIError
                        )
                    }
                    else -> APIResultWrapper.Success(SummaryModel.parseSummary(summaryObj))
                }
            }

            // Skips the write when this coroutine was cancelled, so a superseded request leaves
            // the newer request's state alone.
            if (isActive)
                summaryState.value = result

        }

    }

    /**
     * Loads overview details once per selection and caches the policies; when policiesList is
     * already set it returns "" without calling the server, so hasDevRule is not refreshed either.
     */
    private suspend fun fetchPolicies(
        selectedDeviceOrGroup: DeviceParent,
        isGroupSelected: Boolean,
    ): String {

        if (policiesList != null)
            return ""

        val policiesListRes = RuleManagementViewModel.fetchOverviewDetails(
            isGroupSelected = isGroupSelected,
            selectedDeviceOrGroup = selectedDeviceOrGroup.id
        )

        return when (policiesListRes) {
            is APIResultWrapper.Success -> {
                // Cached only on Success; after an Error the list stays null, so the next fetch
                // tries again.
                policiesList = policiesListRes.data.policies

                if (selectedDeviceOrGroup is Device)
                    // Writes into the passed Device object, which the callers then check right
                    // after this call returns.
                    selectedDeviceOrGroup.hasDevRule = policiesListRes.data.hasDeviceRule
                ""
            }
            is APIResultWrapper.Error -> {
                (policiesListRes as? APIResultWrapper.Error)?.message ?: ""
            }
            else -> ""
        }

    }

    /**
     * Fetches one page of security rules; a null page starts over with Loading and a fresh list,
     * while a page number appends the next results to the current Success.
     */
    fun fetchSecurityRules(
        selectedDeviceOrGroup: DeviceParent,
        isGroupSelected: Boolean,
        page: Int? = null,
    ) {

        activeJob?.cancel()
        // On a page request the existing Success stays visible and is only marked PAGINATION, so
        // the list stays on screen while the next page loads.
        if (page == null)
            securityRulesState.value = APIResultWrapper.Loading()
        else
            (securityRulesState.value as? APIResultWrapper.Success)?.apply {
                this.successType = APIResultWrapper.SuccessType.PAGINATION
            }

        activeJob = viewModelScope.launch {

            val result = APIResultWrapper.makeAPICall(FWAUtil.application) {

                // Same precondition and early exit as in fetchSummaryData: a non-group selection
                // must be a Device.
                if (isGroupSelected.not() && (selectedDeviceOrGroup as Device).hasDevRule == false)
                    return@makeAPICall ErrorModels.RULE_NOT_CONFIGURED

                // True only for a non-null, non-empty query; e.g. "" gives false and no
                // searchCriteria is sent.
                val serachQueryAvail = securityRulesSearchQuery?.isNotEmpty() == true

                // A missing page is sent as page 1.
                val jsonResponse = FWAUtil.apiService.fetchSecurityRules(
                    groupFilter = if (ServerConfiguration.buildNumber >= 127130) {
                        isGroupSelected
                    } else null,
                    devId = if (isGroupSelected.not()) selectedDeviceOrGroup.id else null,
                    groupId = if (isGroupSelected) selectedDeviceOrGroup.id else null,
                    policyId = if (isGroupSelected) null else selectedPoliciesCSV.value ?: "all",
                    rbbFilter = selectedRBBFilter.value,
                    isSearching = serachQueryAvail,
                    currPage = page?:1,
                    searchCriteria = if (serachQueryAvail) {
                        "{\"groupOp\":\"AND\",\"rules\":" +
                                "[{\"field\":\"${securityRulesSearchColName.value}\"," +
                                "\"op\":\"bw\",\"data\":${JSONObject.quote(securityRulesSearchQuery)}}]}"
                    } else null
                )

                val securityRulesObj = JSONObject(jsonResponse)
                val apiError = fetchErrorMessageFromResponse(securityRulesObj)
                // Called after the rules request so that the device's hasDevRule can be updated
                // before the check below.
                val policiesAPIError = fetchPolicies(selectedDeviceOrGroup, isGroupSelected)

                // Same second hasDevRule check as in fetchSummaryData, applied after the policies
                // call.
                if (isGroupSelected.not())
                    if (selectedDeviceOrGroup is Device && selectedDeviceOrGroup.hasDevRule != true)
                        return@makeAPICall ErrorModels.RULE_NOT_CONFIGURED

                return@makeAPICall when {
                    apiError.isNotEmpty() -> {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, apiError)
                    }
                    policiesAPIError.isNotEmpty() -> {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, policiesAPIError)
                    }
                    else -> {

                        // Groups, and devices without a vendor name, parse with an empty vendor
                        // name.
                        val vendorName = (selectedDeviceOrGroup as? Device)?.vendorName?:""
                        val tempSecurityRulesModel =
                            SecurityRulesModel.parse(securityRulesObj, vendorName, isGroupSelected)

                        // Only an empty first page becomes NO_DATA; an empty later page falls
                        // through and appends nothing.
                        if (tempSecurityRulesModel.rules.isEmpty() && page == null) {
                            // if first page itself has no data, show no data layout
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA, "")
                        } else {
                            // A null page set the state to Loading before launch, so a first page
                            // normally takes this branch and gets a fresh Success; a later page
                            // takes the else branch, which casts the current state to Success.
                            return@makeAPICall (if (page == null && securityRulesState.value !is APIResultWrapper.Success<*>) {
                                APIResultWrapper.Success(tempSecurityRulesModel).apply {
                                    // Registers a callback for the next page that calls this
                                    // function again with the same selection, so paging reuses the
                                    // filters and search values as they are when it fires.
                                    enablePagination(this.data.total) { nextPage ->
                                        fetchSecurityRules(
                                            selectedDeviceOrGroup = selectedDeviceOrGroup,
                                            isGroupSelected = isGroupSelected,
                                            page = nextPage
                                        )
                                    }
                                }
                            } else {
                                // Appends old rows before new ones, e.g. 50 held plus 50 fetched
                                // gives 100 in page order; the merged list goes into the new model
                                // and the held state is marked NORMAL again.
                                val oldState =
                                    (securityRulesState.value as APIResultWrapper.Success<SecurityRulesModel>).apply {
                                        val rulesList =
                                            ArrayList<SecurityRuleItemModel>().apply {
                                                addAll(data.rules)
                                                addAll(tempSecurityRulesModel.rules)
                                            }
                                        tempSecurityRulesModel.rules = rulesList
                                        successType = APIResultWrapper.SuccessType.NORMAL
                                    }

                                // copyWithMetaData is given the new model carrying the merged
                                // list.
                                oldState.copyWithMetaData(tempSecurityRulesModel)
                            })
                        }
                    }
                }
            }

            // Same cancellation guard as the summary fetch.
            if (isActive)
                securityRulesState.value = result

        }
    }

    /**
     * Fetches one page of network or service objects for the selected object type; unlike the rule
     * fetches it neither loads policies nor rechecks hasDevRule after the request.
     */
    fun fetchObjectDetails(
        selectedDeviceOrGroup: DeviceParent,
        isGroupSelected: Boolean,
        page: Int? = null
    ) {

        activeJob?.cancel()
        if (page == null)
            objectDetailsState.value = APIResultWrapper.Loading()
        else
            (objectDetailsState.value as? APIResultWrapper.Success)?.apply {
                successType = APIResultWrapper.SuccessType.PAGINATION
            }

        activeJob = viewModelScope.launch {

            val result = APIResultWrapper.makeAPICall(FWAUtil.application) {

                // Precondition as above: a non-group selection must be a Device.
                if (isGroupSelected.not() && (selectedDeviceOrGroup as Device).hasDevRule == false)
                    return@makeAPICall ErrorModels.RULE_NOT_CONFIGURED

                val serachQueryAvail = objectDetailsSearchQuery?.isNotEmpty() == true

                // Below build 127130 the old endpoint is used, which takes only the device id and
                // object type: no group id, page or search, so for a group devId is null.
                val jsonResponse = if (ServerConfiguration.buildNumber < 127130) {
                    FWAUtil.apiService.fetchObjectDetailsOld(
                        devId = if (isGroupSelected.not()) selectedDeviceOrGroup.id else null,
                        objectType = selectedObjectType.value
                    )
                } else {
                    // From build 127130 on, paging and server-side search are sent, built the same
                    // way as for security rules.
                    FWAUtil.apiService.fetchObjectDetails(
                        groupFilter = isGroupSelected,
                        devId = if (isGroupSelected.not()) selectedDeviceOrGroup.id else null,
                        groupId = if (isGroupSelected) selectedDeviceOrGroup.id else null,
                        objectType = selectedObjectType.value,
                        currPage = page?:1,
                        searchCriteria = if (serachQueryAvail) {
                            "{\"groupOp\":\"AND\",\"rules\":" +
                                    "[{\"field\":\"${objectDetailsSearchColName.value}\"," +
                                    "\"op\":\"bw\",\"data\":${JSONObject.quote(objectDetailsSearchQuery)}}]}"
                        } else null
                    )
                }

                val objectDetailsObj = JSONObject(jsonResponse)
                // An error in the response takes priority over any parsing.
                val apiError = fetchErrorMessageFromResponse(objectDetailsObj)

                return@makeAPICall when {
                    apiError.isNotEmpty() ->
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, apiError)
                    else -> {

                        val vendorName = (selectedDeviceOrGroup as? Device)?.vendorName?:""
                        val tempObjectDetialsModel =
                            ObjectDetailsModel.parse(objectDetailsObj, vendorName, isGroupSelected)

                        // With the old endpoint the search runs locally on the whole response, a
                        // case-insensitive substring match on the chosen column; e.g. query "web"
                        // on objName keeps "WebServer" and drops "db".
                        if (serachQueryAvail && ServerConfiguration.buildNumber < 127130) {
                            objectDetailsSearchQuery?.let { query ->
                                val filteredList = ArrayList<ObjectDetailsItemModel>()
                                tempObjectDetialsModel.objects.forEach { object_ ->
                                    when (objectDetailsSearchColName.value) {
                                        // Column keys are compared by value with the companion
                                        // categories; any other key keeps every object.
                                        searchObjectName.key -> {
                                            if (object_.objectName.contains(query, true))
                                                filteredList.add(object_)
                                        }
                                        searchObjectType.key -> {
                                            if (object_.objectType.contains(query, true))
                                                filteredList.add(object_)
                                        }
                                        searchDeviceNameKeyPair.key -> {
                                            if (object_.deviceName?.contains(query, true) != false)
                                                filteredList.add(object_)
                                        }
                                        else -> filteredList.add(object_)
                                    }
                                }
                                tempObjectDetialsModel.objects = filteredList
                            }
                        }

                        // Empty first page becomes NO_DATA; with the old endpoint this also covers
                        // a local search that matched nothing.
                        return@makeAPICall (if (tempObjectDetialsModel.objects.isEmpty() && page == null) {
                            // if first page itself has no data, show no data layout
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA, "")
                        } else {
                            // First page creates a Success with pagination; later pages append to
                            // the held Success exactly as in fetchSecurityRules.
                            if (page == null && objectDetailsState.value !is APIResultWrapper.Success<*>) {
                                APIResultWrapper.Success(tempObjectDetialsModel).apply {
                                    // The paging callback repeats this fetch for the same
                                    // selection with the next page number.
                                    enablePagination(this.data.total) { nextPage ->
                                        fetchObjectDetails(
                                            selectedDeviceOrGroup,
                                            isGroupSelected,
                                            nextPage
                                        )
                                    }
                                }
                            } else {
                                // Old objects first, then the new page, stored into the new model
                                // before copyWithMetaData.
                                val oldState =
                                    (objectDetailsState.value as APIResultWrapper.Success<ObjectDetailsModel>).apply {
                                        val objList = ArrayList<ObjectDetailsItemModel>().apply {
                                            addAll(data.objects)
                                            addAll(tempObjectDetialsModel.objects)
                                        }
                                        tempObjectDetialsModel.objects = objList
                                        successType = APIResultWrapper.SuccessType.NORMAL
                                    }

                                oldState.copyWithMetaData(tempObjectDetialsModel)
                            }
                        })
                    }
                }
            }

            // Same cancellation guard as the other fetches.
            if (isActive)
                objectDetailsState.value = result

        }


    }

    /**
     * Fetches one page of NAT rules for a single device; on the first page it also loads and
     * caches the column list, and any search is applied locally per page.
     */
    fun fetchNATRules(
        selectedDeviceOrGroup: DeviceParent,
        isGroupSelected: Boolean,
        page: Int? = null,
    ) {
        // The running job is cancelled even when the call returns right after for a group, and in
        // that case natRulesState is left unchanged.
        activeJob?.cancel()
        if (isGroupSelected) return
        if (page == null)
            natRulesState.value = APIResultWrapper.Loading()
        else
            (natRulesState.value as? APIResultWrapper.Success)?.apply {
                successType = APIResultWrapper.SuccessType.PAGINATION
            }

        activeJob = viewModelScope.launch {

            val result = APIResultWrapper.makeAPICall(FWAUtil.application) {

                // After the group return above, isGroupSelected is false here, so the selection
                // must be a Device.
                if (isGroupSelected.not() && (selectedDeviceOrGroup as Device).hasDevRule == false)
                    return@makeAPICall ErrorModels.RULE_NOT_CONFIGURED

                // Only a non-null, non-empty query enables the local filter below.
                val serachQueryAvail = natRulesSearchQuery?.isNotEmpty() == true

                // Only the device id and page are sent; a null page is sent as 1.
                val jsonResponse =
                    FWAUtil.apiService.fetchNATRules(
                        devId = selectedDeviceOrGroup.id,
                        currPage = page?:1,
                    )

                val natRulesObj = JSONObject(jsonResponse)
                val apiError = fetchErrorMessageFromResponse(natRulesObj)

                // The column list is fetched only with the first page, so later pages reuse the
                // cached value.
                if (page == null) {
                    val colsListModel =
                        if (ServerConfiguration.buildNumber < 128100) null else {
                            // NAT rules columns list not available in build numbers before 128100
                            val colListJsonResponse =
                                FWAUtil.apiService.fetchNATRulesColList(devId = selectedDeviceOrGroup.id)

                            val colListObj = JSONObject(colListJsonResponse)
                            // This inner apiError shadows the rules response's error; a
                            // column-list error ends the call right here, ahead of any error in
                            // the rules response.
                            val apiError = fetchErrorMessageFromResponse(colListObj)

                            if (apiError.isNotEmpty()) {
                                return@makeAPICall APIResultWrapper.Error(
                                    APIResultWrapper.ErrorType.API_ERROR,
                                    apiError
                                )
                            }

                            ColsListModel.parse(colListObj)
                        }
                    // Stored in a companion field of NATRulesModel, shared beyond this view model,
                    // and set to null on older builds.
                    NATRulesModel.colsListModelCacheForCurrentDevice = colsListModel
                }


                return@makeAPICall when {
                    apiError.isNotEmpty() ->
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, apiError)
                    else -> {
                        // A rules-response error, checked above, wins over parsing.
                        val tempNATRulesModel = NATRulesModel.parse(natRulesObj)

                        // Filtering happens per fetched page, so a match that sits on a page not
                        // yet loaded will not show until that page arrives.
                        if (serachQueryAvail) {
                            natRulesSearchQuery?.let { query ->
                                val filteredList = ArrayList<NATRuleItemModel>()
                                tempNATRulesModel.rules.forEach { natRule ->
                                    when (natRulesSearchColName.value) {
                                        searchSourceIp.key -> {
                                            if (natRule.sourceIP.contains(query, true))
                                                filteredList.add(natRule)
                                        }
                                        searchMappedSourceIp.key -> {
                                            if (natRule.mappedSourceIP.contains(query, true))
                                                filteredList.add(natRule)
                                        }
                                        searchDestinationIp.key -> {
                                            if (natRule.destinationIP.contains(query, true))
                                                filteredList.add(natRule)
                                        }
                                        searchMappedDestinationIp.key -> {
                                            if (natRule.mappedDestinationIP.contains(query, true))
                                                filteredList.add(natRule)
                                        }
                                        else -> filteredList.add(natRule)
                                    }
                                }
                                tempNATRulesModel.rules = filteredList
                            }
                        }

                        // Only an empty first page, including one emptied by the local filter,
                        // becomes NO_DATA.
                        return@makeAPICall (if (tempNATRulesModel.rules.isEmpty() && page == null) {
                            // if first page itself has no data, show no data layout
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA, "")
                        } else {
                            // Same first-page versus append split as the other fetches.
                            if (page == null && natRulesState.value !is APIResultWrapper.Success<*>) {
                                APIResultWrapper.Success(tempNATRulesModel).apply {
                                    // Each later page repeats this call with the same device and
                                    // the next page number.
                                    enablePagination(this.data.total) { nextPage ->
                                        fetchNATRules(
                                            selectedDeviceOrGroup = selectedDeviceOrGroup,
                                            isGroupSelected = isGroupSelected,
                                            page = nextPage,
                                        )
                                    }
                                }
                            } else {
                                // Appends the new page's rules after the held ones and marks the
                                // held state NORMAL.
                                val oldState =
                                    (natRulesState.value as APIResultWrapper.Success<NATRulesModel>).apply {
                                        val colsList = ArrayList<NATRuleItemModel>().apply {
                                            addAll(data.rules)
                                            addAll(tempNATRulesModel.rules)
                                        }
                                        tempNATRulesModel.rules = colsList
                                        successType = APIResultWrapper.SuccessType.NORMAL
                                    }

                                oldState.copyWithMetaData(tempNATRulesModel)
                            }
                        })
                    }
                }
            }

            // Same cancellation guard as the other fetches.
            if (isActive)
                natRulesState.value = result

        }


    }

    /**
     * Default filter values, display labels and search column keys shared by the overview screens;
     * each ListSearchBarCategory pairs a server column key with a string resource.
     */
    companion object {

        const val totalRuleRBB = "Total Rules" // default RBB filter value

        /**
         * Pairs each RBB filter value with a label string, e.g. "Disabled Rules" with "Inactive
         * Rules".
         */
        val rbbNames2StringMap = mapOf(
            "Total Rules" to "All Security Rules",
            "Allowed Rules" to "Allowed Rules",
            "Denied Rules" to "Denied Rules",
            "Inbound Rules" to "Firewall Inbound Rules",
            "Outbound Rules" to "Firewall Outbound Rules",
            "Disabled Rules" to "Inactive Rules",
            "Logging Disabled Rules" to "Logging Disabled Rules",
            "Any To Any Rules" to "Allowed ANY To ANY Rules",
            "Any Services Rules" to "Allowed Rules with ANY Services",
            "Bidirectional Rules" to "Bidirectional Rules"
        )

        /**
         * The first value of each category is what goes into the "field" of search criteria or is
         * compared against the search column.
         */
        val searchPolicyNameKeyPair = ListSearchBarCategory("policyname", R.string.policy_name)
        /**
         * Also one of the columns matched by the local object search on older builds.
         */
        val searchDeviceNameKeyPair = ListSearchBarCategory("devname", R.string.device_name)
        val searchRuleNumberKeyPair = ListSearchBarCategory("rulename", R.string.rule_number_or_id)

        val searchObjectName = ListSearchBarCategory("objName", R.string.object_name)
        val searchObjectType = ListSearchBarCategory("objType", R.string.object_type)

        /**
         * The Pair's first value is sent as objectType and the second is the label resource.
         */
        val NetworkObjectType =
            Pair("Network", R.string.network_objects)
        val ServiceObjectType =
            Pair("Service", R.string.service_objects)

        /**
         * NAT search columns, matched locally against the source, mapped source, destination and
         * mapped destination IPs of each rule.
         */
        val searchSourceIp = ListSearchBarCategory("sip", R.string.source_ip)
        val searchMappedSourceIp = ListSearchBarCategory("m_sip", R.string.mapped_source_ip)
        val searchDestinationIp = ListSearchBarCategory("dip", R.string.destination_ip)
        val searchMappedDestinationIp =
            ListSearchBarCategory("m_dip", R.string.mapped_destination_ip)


    }

    /**
     * A single shared Error instance with showRetry false, returned by every fetch when the device
     * has no device rule configured.
     */
    private object ErrorModels {
        val RULE_NOT_CONFIGURED = APIResultWrapper.Error(
            APIResultWrapper.ErrorType.API_ERROR,
            "Device rule is not configured for the firewall.",
            showRetry = false
        )
    }

}
