package com.calvodex.mes_utils.common.components.filter.filter_page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.R
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/** The bottom strip of a filter page: Reset and Apply. */
@Composable
fun FilterApplyResetStrip(
    modifier: Modifier = Modifier,
    onFilterApplied: () -> Unit,
    onFilterReset: () -> Unit
) {
    Column(modifier = modifier) {
        ListItemDivider()
        Row(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedButton(
                onClick = onFilterReset,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MESColors.themeButton1)
            ) { Text(stringResource(R.string.reset), style = MESTypography.buttonTextStyle) }
            Button(
                onClick = onFilterApplied,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = MESColors.themeButton1, contentColor = MESColors.textWhite)
            ) { Text(stringResource(R.string.apply), style = MESTypography.buttonTextStyle) }
        }
    }
}
