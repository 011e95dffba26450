/*
 * Holds a named path's sum and its start and destination offsets.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.ui.geometry.Offset

data class PathData(var name: String, var sum: Int, var startCoordinates: Offset, var destinationCoordinates: Offset)
