/*
 * Hit-tests a tap on the network graph against every drawn path segment and selects the closest
 * one. A segment counts as hit when the click's detour through it (distance to start plus distance
 * to end, minus segment length) is below 15. Equal detours are settled by which path's source node
 * lies closer to the click. The winning name, split around the dash into source and destination,
 * locates the source node and the connection index. The selection flags are set on the view model
 * and the node, and then the bottom sheet is requested on the given scope.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.text.substringAfter
import kotlin.text.substringBefore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
suspend fun PointerInputScope.detectNetworkTapGestures(
    viewModel: NetworkViewModel,
    nodes: State<List<Nodee>>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState
){
    return detectTapGestures(
        onTap = { offset ->

            //user can select path only if there is no error
            if (viewModel.networkError.value.isEmpty()){
                resetNetworkGraph(nodes.value)

                // Holds the best candidate so far; it stays null when no segment passes the
                // threshold, so a tap on empty space does nothing after the reset above.
                var nearestLine: PathData? = null

                // iterates through each path and checks if it is the nearest to the click offset or not
                for (path in path){
                    // Calculate the distance between the click offset and the line endpoints
                    val startOffsetX = path.startCoordinates.x.toDouble()
                    val startOffsetY = path.startCoordinates.y.toDouble()

                    // click coordinates rounded to one decimal place
                    val clickOffsetX = String.format(Locale.US, "%.1f", offset.x).toDouble()
                    val clickOffsetY = String.format(Locale.US, "%.1f", offset.y).toDouble()

                    val endOffsetX = path.endCoordinates.x.toDouble()
                    val endOffsetY = path.endCoordinates.y.toDouble()

                    val distanceToStart = sqrt((clickOffsetX - startOffsetX).pow(2) + (clickOffsetY - startOffsetY).pow(2)).roundToInt()
                    val distanceToEnd = sqrt((clickOffsetX - endOffsetX).pow(2) + (clickOffsetY - endOffsetY).pow(2)).roundToInt()
                    val distanceBetweenTheEndpoints = sqrt((startOffsetX - endOffsetX).pow(2) + (startOffsetY - endOffsetY).pow(2)).roundToInt()

                    // The detour is zero for a click exactly on the segment and grows with
                    // distance from it. Example: segment (0,0) to (100,0) and click (50,10) give
                    // 51 + 51 - 100 = 2, a hit; click (50,30) gives 58 + 58 - 100 = 16, a miss.
                    val sum = abs(distanceToStart + distanceToEnd - distanceBetweenTheEndpoints)

                    if ((nearestLine == null || sum < nearestLine.sum) && sum < 15) {
                        nearestLine = PathData(path.name, sum, Offset(startOffsetX.toFloat(), startOffsetY.toFloat()), Offset(endOffsetX.toFloat(), endOffsetY.toFloat()))
                    } else if (nearestLine != null && sum == nearestLine.sum) {
                        val clickCoordinates = Offset(clickOffsetX.toFloat(), clickOffsetY.toFloat())

                        val sourceContainingPath1 = nearestLine.name.substringBefore(" -")
                        val sourceContainingPath2 = path.name.substringBefore(" -")

                        val result1 = nodes.value.find { it.name == sourceContainingPath1 }
                        val result2 = nodes.value.find { it.name == sourceContainingPath2 }

                        val result1Source = result1?.sourceCoordinates
                        val result2Source = result2?.sourceCoordinates

                        if (result1Source != null && result2Source != null) {
                            val distance1 = euclideanDistance(Offset(result1Source.x, result1Source.y), clickCoordinates)
                            val distance2 = euclideanDistance(Offset(result2Source.x, result2Source.y), clickCoordinates)

                            // Choose the path with the smaller distance
                            if (distance2 < distance1) {
                                nearestLine = PathData(
                                    path.name,
                                    sum,
                                    Offset(startOffsetX.toFloat(), startOffsetY.toFloat()),
                                    Offset(endOffsetX.toFloat(), endOffsetY.toFloat())
                                )
                            }
                        }
                    }
                }

                if (nearestLine != null) {
                    val source = nearestLine.name.substringBefore(" -")
                    val destination = nearestLine.name.substringAfter("- ")

                    val result = nodes.value.find { it.name == source }
                    val index = result?.connections?.indexOf(destination)

                    // indexOf returns -1 when the destination is not among the source node's
                    // connections, so nothing is marked selected in that case.
                    if (result != null && index != null && index >= 0) {
                        viewModel.nodeSelected.value = false

                        viewModel.selectedPath.value = nearestLine.name
                        viewModel.pathSelected.value = true

                        result.pathSelected[index].value = true
                        viewModel.timeFilterSelected.value = false
                    }

                    AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_PATH_BOTTOMSHEET_OPENED)
                    // show suspends while the onTap callback does not, so it runs in the passed
                    // scope; the helper opens the sheet only if the flag above was set.
                    scope.launch {
                        showPathBottomSheetIfSelected(result, index, sheetState)
                    }
                }
            }
        }
    )
}
