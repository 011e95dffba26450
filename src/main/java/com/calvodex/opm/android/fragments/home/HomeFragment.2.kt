package com.calvodex.opm.android.fragments.home

import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Only callable from a coroutine; it just asks the probe view model for its list.
 */
private suspend fun CoroutineScope.loadProbeList(probeViewModel: ProbeSelectionViewModel) {
    probeViewModel.getProbeList()
}
