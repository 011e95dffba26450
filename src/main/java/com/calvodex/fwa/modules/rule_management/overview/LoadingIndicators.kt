package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator

/** A loading card in a list, in place of rows still loading. */
@Composable
fun ProgressCard(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxWidth()
            .padding(15.dp)
            .background(FWAColors.tintSurface, RoundedCornerShape(8.dp))
            .height(120.dp),
        contentAlignment = Alignment.Center
    ) { MESProgressIndicator() }
}

/** Three dots fading in turn while a list loads. */
@Composable
fun AnimatedLoadingDotsContainer(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "dots")
    Row(
        modifier.fillMaxWidth().padding(vertical = 40.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
    ) {
        repeat(3) { i ->
            val alpha by transition.animateFloat(
                initialValue = 0.2f, targetValue = 1f,
                animationSpec = infiniteRepeatable(tween(500, delayMillis = i * 150), RepeatMode.Reverse),
                label = "dot$i"
            )
            Box(Modifier.size(10.dp).alpha(alpha).background(FWAColors.themeButton1, CircleShape))
        }
    }
}
