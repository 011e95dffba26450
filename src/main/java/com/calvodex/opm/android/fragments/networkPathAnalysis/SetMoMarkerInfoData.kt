/*
 * Stores parsed marker info in the view model and ignores an empty response.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

fun setMoMarkerInfoData(
    response: String,
    viewModel: NetworkViewModel
) {
    if (response.isNotEmpty()) {
        viewModel.moMarketInfo.value = viewModel.parseMoMarkerData(response)
    }
}
