package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState
import com.calvodex.opm.android.fragments.probeSelection.ProbeData

private suspend fun loadProbeOptions(
    probeOptions: MutableState<List<ProbeData>>
) {
    // The fetch result replaces the whole list; nothing is merged here.
    probeOptions.value = fetchProbeListFromApi(probeOptions)
}
