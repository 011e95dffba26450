package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.opm.R

// Content shown inside an AnimatedVisibility: a thin full-width divider
val diagnosisDivider: @Composable AnimatedVisibilityScope.() -> Unit = {
    Divider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 0.5.dp,
        color = colorResource(R.color.diagnosisBorderColor)
    )
}
