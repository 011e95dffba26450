/*
 * Hosts a Compose screen in a fragment that shows the network graph for one moID, optionally
 * narrowed to a probe, and hides the activity's action bar while it does. newInstance fills the
 * fields, and onCreateView then reads them to build a ComposeView. The Compose content gets the
 * view model, loads the "Last 24 hours" graph data once, collects the view model's state and
 * passes it with the graph data to DrawNodesAndConnections.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvodex.opm.android.activities.SliderBaseActivity

class NetworkView : Fragment() {
    /**
     * moID and topBarHeight are lateinit, so onCreateView throws unless both were assigned first,
     * as newInstance does.
     */
    lateinit var moID: String
    lateinit var topBarHeight: MutableIntState
    var probeDisplayName: String? = null
    var probeID: String? = null

    companion object {

        fun newInstance(
            moID: String,
            topBarHeight: MutableIntState,
            probeDisplayName: String?,
            probeID: String?
        ): NetworkView {

            val fragment = NetworkView()
            fragment.moID = moID
            fragment.topBarHeight = topBarHeight
            fragment.probeDisplayName = probeDisplayName
            fragment.probeID = probeID
            return fragment

        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // to hide the top bar in Network View
        (requireActivity() as SliderBaseActivity).supportActionBar!!.hide()

        val view = ComposeView(requireActivity())
        view.setContent {

            // viewModels returns a Lazy, and each .value below resolves the same fragment-scoped
            // NetworkViewModel.
            val viewModel = viewModels<NetworkViewModel>()
            val configuration = LocalConfiguration.current

            Scaffold { _ ->


                val state by viewModel.value.currentState.collectAsState()

                // To load the data once after the screen is loaded
                var effectApplied by rememberSaveable {
                    // The flag is saveable, so it survives recreation such as rotation, and the
                    // fetch is not repeated.
                    mutableStateOf(false)
                }
                // On the first pass the flag is false, so the fetch runs. Setting it to true
                // restarts the effect once, and that second run skips the fetch.
                LaunchedEffect(effectApplied) {
                    if (!effectApplied) {
                        viewModel.value.getNetworkGraphData(moID, "Last 24 hours", eeProbeID = probeID)
                    }
                    effectApplied = true
                }


                // to relaunch the view when orientation changes.
                key(configuration.orientation) {

                    // Wrapped in key(orientation), so a rotation discards this subtree and
                    // composes it fresh, with its own remembered state reset.
                    DrawNodesAndConnections(
                        viewModel = viewModel.value,
                        state = state,
                        activity = requireActivity(),
                        topBarHeight = topBarHeight,
                        data = viewModel.value.networkGraphData,
                        probeId = probeID,
                        probeDisplay = probeDisplayName,
                        sourceMOID = moID
                    )
                }

            }


        }
        return view
    }

}
