/*
 * Draws a rounded, tinted, clickable bar that shows a version's short text and a capitalized
 * config type side by side, split by a thin vertical line. Tapping the bar runs onClick, and its
 * tooltip joins both values with " | ". The row's intrinsic height lets the separator stretch to
 * match the text height.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffVersionModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.utils.modifiers.clickableWithToolTip

import java.util.Locale

@Composable
fun DiffViewTopSection(
    modifier: Modifier = Modifier,
    diffVersionModel: DiffVersionModel,
    configType: String,
    onClick: () -> Unit,
) {
    // Only the first character is uppercased, using Locale.ROOT so the result does not change with
    // the device language; the rest stays as given, so "running" becomes "Running". The empty
    // check is needed because first() throws on an empty string.
    val configTypeTrimmed = if (configType.isNotEmpty()) {
        configType.first().toString().uppercase(Locale.ROOT) + configType.substring(1)
    } else {
        configType
    }

    // IntrinsicSize.Min bounds the row to its tallest child, so the separator's fillMaxHeight has
    // a finite height to fill. Clip comes after background so the ripple stays inside the 8dp
    // corners.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .background(
                color = FWAColors.textPrimary.copy(alpha = 0.20f),
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickableWithToolTip(
                toolTipText = "${diffVersionModel.formattedShort} | $configTypeTrimmed",
                indication = ripple(),
                onClick = onClick
            )
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight and fill = false, the version text is measured after the separator and
        // config type. It takes only the space left over and ellipsizes when that space runs
        // short, so the config type always stays visible.
        DiffViewText(modifier = Modifier.weight(1f, fill = false), text = diffVersionModel.formattedShort)
        Separator(modifier = Modifier.padding(horizontal = 10.dp))
        DiffViewText(text = configTypeTrimmed)
    }
}

@Composable
private fun Separator(
    modifier: Modifier = Modifier
) {
    // The 14dp vertical padding makes the 0.5dp line shorter than the row, which the 11dp text
    // padding sets.
    Box(
        modifier = modifier
            .padding(vertical = 14.dp)
            .fillMaxHeight()
            .width(0.5.dp)
            .background(color = MaterialTheme.colorScheme.onPrimary)
    )
}

@Composable
private fun DiffViewText(
    modifier: Modifier = Modifier,
    text: String,
) {
    // A single line with ellipsis keeps the bar at a fixed height when text is long.
    Text(
        modifier = modifier.padding(vertical = 11.dp),
        text = text,
        style = FWATypography.contentTextStyle,
        color = MaterialTheme.colorScheme.onPrimary,
        fontFamily = FWATypography.fontFamilyRobotoRegular,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
@Preview
private fun DiffViewTopSectionPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The preview uses sample values and a no-op click handler.
        DiffViewTopSection(
            modifier = Modifier.fillMaxWidth(),
            diffVersionModel = DiffVersionModel("1", "2023-08-20 23:53:09"),
            configType = "running",
            onClick = {}
        )
    }
}
