/*
 * Shows a network path's history as a Fragment whose whole UI is a Compose screen: a top bar with
 * a back arrow, a "Path History" title and the current date filter, above NetworkGraphView.
 * newInstance hands over the view model, scroll states, IDs and path details as fields, and
 * onCreateView reads them. The back arrow and the system back button run the same steps: pop the
 * back stack, reset legend status and, unless viewInPathGraphClicked is set, put the three graph
 * states back to LOADING. The content maps filterType to a query value, where "Last 24 Hours"
 * becomes "Last 24 hours" and any unlisted label becomes "customDate". A LaunchedEffect keyed on
 * isCalenderButtonClicked then calls initializeAPIs on first composition and again whenever that
 * flag changes.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.calvodex.opm.R

/**
 * Holds no Bundle arguments, so every input arrives through the fields that newInstance sets.
 */
class NetworkGraph : Fragment() {

    lateinit var horizontalScrollState: ScrollState
    lateinit var viewModel: NetworkViewModel
    lateinit var verticalScrollState: ScrollState
    lateinit var moID: String
    /**
     * Sets the top bar Row's height and stays at zero unless newInstance passes a value.
     */
    var topBarHeight: Dp = 0.dp
    lateinit var networkPathDetails: NetworkViewModel.NetworkPathDetails
    /**
     * Nullable; passed unchanged to both initializeAPIs and NetworkGraphView.
     */
    var probeID: String? = null

    companion object {
        /**
         * Use this factory instead of the constructor, because onCreateView reads the lateinit
         * fields and reading an unset one throws UninitializedPropertyAccessException.
         */
        fun newInstance(viewModel: NetworkViewModel, horizontalScrollState: ScrollState, verticalScrollState: ScrollState, moID: String, topBarHeight: Dp, networkPathDetails: NetworkViewModel.NetworkPathDetails, probeID: String?): NetworkGraph {
            val fragment = NetworkGraph()
            fragment.viewModel = viewModel
            fragment.horizontalScrollState = horizontalScrollState
            fragment.verticalScrollState = verticalScrollState
            fragment.moID = moID
            fragment.topBarHeight = topBarHeight
            fragment.networkPathDetails = networkPathDetails
            fragment.probeID = probeID
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builds the ComposeView on the activity context, which requireActivity supplies and which
        // throws if the fragment is not attached.
        return ComposeView(requireActivity()).apply {
            this.setContent {
                // Remembered so the back arrow's clickable keeps one interaction source across
                // recompositions; with indication set to null, a tap shows no ripple.
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                Scaffold(topBar = {
                    Row(modifier = Modifier
                            .fillMaxWidth()
                            .height(topBarHeight)
                            .background(colorResource(id = R.color.home_actionbar)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {

                        // The empty contentDescription gives screen readers no label for this
                        // icon.
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "", modifier = Modifier
                            .padding(start = 15.dp)
                            .size(24.dp)
                            .clickable(interactionSource = interactionSource, indication = null, onClick = {
                                requireActivity().supportFragmentManager.popBackStack()
                                resetLegendStatus(viewModel)
                                if (!viewModel.viewInPathGraphClicked.value) {
                                    // The three graph states go back to LOADING only when
                                    // viewInPathGraphClicked is false; when it is true, they keep
                                    // their current values.
                                    viewModel.availabilityTimelineGraphState.value = NetworkViewModel.GraphState.LOADING
                                    viewModel.latencyGraphState.value = NetworkViewModel.GraphState.LOADING
                                    viewModel.packetLossGraphState.value = NetworkViewModel.GraphState.LOADING
                                }
                            }), tint = Color.White)

                        Column(modifier = Modifier.padding(start = 32.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                            Text(text = "Path History", style = TextStyle(fontSize = getNonScaledSp(20.sp), fontWeight = FontWeight(500), fontFamily = FontFamily(Font(R.font.roboto_medium)), color = Color.White))
                            // The subtitle is whatever processDateString returns for the active
                            // filterType, so it follows changes to that filter.
                            Text(text = processDateString(viewModel.filterType.value), style = TextStyle(fontSize = getNonScaledSp(14.sp), color = Color.White))
                        }
                    }
                }, backgroundColor = colorResource(R.color.white), content = {
                    remember { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                        // These steps match the back arrow's handler, so both ways out leave the
                        // view model in the same state. The callback is added inside remember,
                        // which registers it once per composition rather than on every
                        // recomposition. Because it is tied to viewLifecycleOwner, it is removed
                        // when this fragment's view is destroyed.
                        requireActivity().supportFragmentManager.popBackStack()
                        resetLegendStatus(viewModel)
                        if (!viewModel.viewInPathGraphClicked.value) {
                            viewModel.availabilityTimelineGraphState.value = NetworkViewModel.GraphState.LOADING
                            viewModel.latencyGraphState.value = NetworkViewModel.GraphState.LOADING
                            viewModel.packetLossGraphState.value = NetworkViewModel.GraphState.LOADING
                        }
                    } }
                    val isCalenderButtonClicked = rememberSaveable { mutableStateOf(false) }
                    val selectedTimeFilterValue = when (viewModel.filterType.value) {
                        "Today" -> "Today"
                        "Yesterday" -> "Yesterday"
                        "Last 24 Hours" -> "Last 24 hours"
                        else -> "customDate"
                    }

                    LaunchedEffect(key1 = isCalenderButtonClicked.value, block = {
                        initializeAPIs(viewModel, moID, selectedTimeFilterValue, probeID)
                    })

                    NetworkGraphView(Modifier.padding(it), viewModel, requireActivity(), moID, viewLifecycleOwner, networkPathDetails, probeID)
                })

            }
        }
    }
}
