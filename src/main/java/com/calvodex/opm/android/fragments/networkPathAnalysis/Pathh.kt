/*
 * Holds a named path with its start and end offsets.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.ui.geometry.Offset

data class Pathh(var name: String, var startCoordinates: Offset, var endCoordinates: Offset)
