/*
 * Loads one compliance standard's details into a Compose state that the screen observes, and
 * builds the request data for exporting that standard as a PDF. detailsState starts as Loading.
 * fetchComplianceDetails resets it to Loading, calls the API in viewModelScope, and replaces it
 * with either Success holding the parsed model or an API_ERROR. rID must be assigned before any
 * fetch, because the request reads it.
 */
package com.calvodex.fwa.modules.compliance.standards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.fwa.modules.compliance.standards.model.StandardDetailsModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.itom_common.modules.common.pdfviewer.model.PDFReportAPIRequestData
import com.calvodex.mes_utils.common.api.APIResultWrapper

import kotlinx.coroutines.launch
import org.json.JSONObject

class StandardDetailsViewModel : ViewModel() {

    /**
     * Assigned from outside the class; the API call inside fetchComplianceDetails reads rID, so it
     * must be set before that call.
     */
    lateinit var rID: String
    lateinit var standardName: String
    val detailsState : MutableState<APIResultWrapper<StandardDetailsModel>> = mutableStateOf(APIResultWrapper.Loading())

    /**
     * Calling this without an argument reads this.standardName, which therefore must already be
     * initialized; a passed name replaces the stored one.
     */
    fun fetchComplianceDetails(standardName: String = this.standardName) {
        // Resetting to Loading before launching means a refetch first shows loading instead of the
        // previous result.
        detailsState.value = APIResultWrapper.Loading()
        this.standardName = standardName
        viewModelScope.launch {
            detailsState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {
                val response = FWAUtil.apiService.fetchStandardComplianceReport(standardName,rID)
                val rootObj = JSONObject(response)
                val errorMsg = APIResultWrapper.fetchErrorMessageFromResponse(rootObj)
                // The response counts as successful only when no error message can be pulled from
                // it; any non-empty message becomes an API_ERROR that carries that text.
                if(errorMsg.isEmpty()){
                    APIResultWrapper.Success(StandardDetailsModel.parseStandardDetails(rootObj,standardName))
                }else {
                    APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMsg)
                }
            }
        }
    }


    companion object {
        /**
         * Builds the export request from the arguments and the user locale. vendor is sent as
         * deviceType. Only spaces in standardName are replaced for the file name, so "PCI DSS"
         * gives "PCI_DSS_Standards_Report" and the header "PCI DSS Standards".
         */
        fun getComplianceDashboardPDFReportAPIRequestData(rID : String,reportID: String,
                                                          displayName: String,
                                                          resourceName: String,
                                                          vendor: String,
                                                          standardName : String
        ) : PDFReportAPIRequestData{
                return PDFReportAPIRequestData(
                    apiUrl = "/api/json/fwareport/exportFWAReport",
                    urlParams = mapOf("fwaApiUrl" to "/fwacompliance/getComplianceDashboard"),
                    formParams = mapOf(
                        "exportFWAV2WidData" to "true",
                        "pdfReqFrom" to "fwaComplianceStandardExport",
                        "rID" to rID,
                        "reportID" to reportID,
                        "displayName" to displayName,
                        "resourceName" to resourceName,
                        "deviceType" to vendor,
                        "userLocale" to FWAUtil.getUserLocale(),
                        "defaultFileName" to standardName.replace(" ","_") + "_Standards_Report",
                        "reportName" to standardName,
                        "selectedWidgets" to standardName,
                        "headerName" to "$standardName Standards"
                    ),
                    reportName = standardName,
                    moduleName = "Compliance Standards"
                )
        }
    }
}
