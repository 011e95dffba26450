/*
 * Carries a PDF report request between Android components as JSON in a Bundle, and builds file
 * names from the report and module names.
 */
package com.calvodex.itom_common.modules.common.pdfviewer.model

import android.os.Bundle
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
data class PDFReportAPIRequestData(
    val apiUrl: String,
    val urlParams: Map<String, String> = emptyMap(),
    val formParams: Map<String, String>,
    val reportName: String,
    val moduleName: String,
) {
    companion object {
        private const val PDF_REPORT_API_REQUEST_DATA_KEY = "PDF_REPORT_API_REQUEST_DATA_KEY"

        fun toBundle(pdfReportAPIRequestData: PDFReportAPIRequestData): Bundle {
            val jsonString = Json.encodeToString(serializer(), pdfReportAPIRequestData)

            return Bundle().apply {
                putString(PDF_REPORT_API_REQUEST_DATA_KEY, jsonString)
            }
        }

        fun fromBundle(bundle: Bundle): PDFReportAPIRequestData? {
            // Throws when the bundle has no entry under the key, such as a bundle not built by
            // toBundle.
            val jsonString = bundle.getString(PDF_REPORT_API_REQUEST_DATA_KEY)!!

            return Json.decodeFromString<PDFReportAPIRequestData?>(jsonString)
        }
    }

    fun getFileName(): String {
        // Only spaces are replaced: "Sales Report" and "HR" give "Sales_Report_HR".
        return "${reportName.replace(" ", "_")}_${moduleName.replace(" ", "_")}"
    }

    fun getFileNameWithTimeStamp(): String {
        // Appends the current epoch milliseconds to the base name.
        return "${getFileName()}_${System.currentTimeMillis()}"
    }
}
