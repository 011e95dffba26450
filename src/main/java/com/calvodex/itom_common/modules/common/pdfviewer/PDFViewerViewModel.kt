/*
 * Downloads a PDF report through a POST call and exposes the result to Compose through observable
 * state. downloadReport cancels any earlier job and marks the state as loading. It then runs
 * downloadPDFFile on the IO dispatcher, which either saves the response body to app storage while
 * reporting byte progress, or turns a non-PDF body into an error. downloadedBytes is non-null only
 * while a launched download is running.
 */
package com.calvodex.itom_common.modules.common.pdfviewer

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.itom_common.modules.common.pdfviewer.model.PDFReportAPIRequestData
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PDFViewerViewModel : ViewModel() {

    /**
     * Null until the first download starts; then Loading, followed by either the saved file or an
     * error.
     */
    val downloadState: MutableState<APIResultWrapper<File>?> = mutableStateOf(null)

    private var job: Job? = null

    val downloadedBytes: MutableState<Int?> = mutableStateOf(null)

    fun downloadReport(context: Context, apiData: PDFReportAPIRequestData) {
        // Cancelling first stops an older request from overwriting the state once a newer one has
        // started.
        job?.cancel()
        downloadState.value = APIResultWrapper.Loading()
        job = viewModelScope.launch {
            downloadedBytes.value = 0
            // The callback publishes each running byte count that the save step reports.
            val result = downloadPDFFile(context, apiData) { downloadedBytes.value = it }
            downloadState.value = result
            downloadedBytes.value = null
        }
    }

    fun cancelDownload() {
        // Clearing the job reference means a later cancel call has no job to cancel.
        job?.cancel()
        job = null
        downloadedBytes.value = null
    }

    private suspend fun downloadPDFFile(
        context: Context,
        apiData: PDFReportAPIRequestData,
        updateProgress: (trackedBytes: Int) -> Unit
    ): APIResultWrapper<File> {
        return withContext(Dispatchers.IO) {
            APIResultWrapper.makeAPICall(ITOMCommonUtil.application) {
                val responseBody = ITOMCommonUtil.apiService
                    .downloadFilePostCall(apiData.apiUrl, apiData.urlParams, apiData.formParams)
                val contentType = responseBody.contentType()!!
                // A non-PDF response carries an error message instead of the report
                if (contentType.subtype != "pdf") {
                    val responseBodyAsString = responseBody.string()
                    // An empty body gives a fixed retry message; otherwise the body is parsed as
                    // JSON to extract the server's message.
                    val errorMessage = if (responseBodyAsString.isEmpty()) {
                        "Please try again after sometime."
                    } else {
                        APIResultWrapper.fetchErrorMessageFromResponse(JSONObject(responseBodyAsString))
                    }
                    return@makeAPICall APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errorMessage
                    )
                }
                // The file is named with the request's timestamped name plus ".pdf".
                val file = FileUtils.saveFileToAppSpecificStorage(
                    context,
                    apiData.getFileNameWithTimeStamp() + ".pdf",
                    response = responseBody,
                    updateProgress = updateProgress
                )
                return@makeAPICall APIResultWrapper.Success(file)
            }
        }
    }
}
