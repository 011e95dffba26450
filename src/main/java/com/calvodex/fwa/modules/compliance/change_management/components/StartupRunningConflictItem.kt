package com.calvodex.fwa.modules.compliance.change_management.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.modules.compliance.change_management.model.StartupRunningConflictsModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

/** One startup–running conflict: when, by whom, how many lines differ. */
@Composable
fun StartupRunningConflictItem(modifier: Modifier = Modifier, conflictModel: StartupRunningConflictsModel.StartupRunningConflictItemModel) {
    Column(modifier.padding(horizontal = 15.dp, vertical = 12.dp)) {
        Text(conflictModel.changedOn, color = FWAColors.textPrimary, style = FWATypography.titleTextStyle)
        Text(
            "Changed by ${conflictModel.changedBy.ifEmpty { "-" }}  |  ${conflictModel.totalChanges.ifEmpty { "0" }} changes",
            modifier = Modifier.padding(top = 4.dp),
            color = FWAColors.textSecondary,
            style = FWATypography.subtitleTextStyle
        )
    }
}
