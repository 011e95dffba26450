/*
 * Parses non-empty network data into nodes after clearing any earlier network error, while an
 * empty response changes nothing.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

fun setNetworkGraphData(
    response: String,
    viewModel: NetworkViewModel
) {
    if (response.isNotEmpty()) {
        viewModel.networkError.value = ""
        viewModel.nodes.value = viewModel.parseNetworkData(response)
    }
}
