package com.calvodex.fwa.modules.compliance.change_management.diff_view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.modules.compliance.change_management.diff_view.components.ChangesFilterDialog
import com.calvodex.fwa.modules.compliance.change_management.diff_view.components.DiffLimitExceedsAlertDialog
import com.calvodex.fwa.modules.compliance.change_management.diff_view.components.DiffViewListSectionItemLandscape
import com.calvodex.fwa.modules.compliance.change_management.diff_view.components.DiffViewTopSection
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.ChangesDiffModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.ChangesDiffModel.ChangesDiffLineType
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffVersionModel
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.SingleSelectionDialog
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar

/**
 * A configuration diff of one device, opened from change management with the extras rid,
 * deviceName, versionNo (a version, or "conflict" for startup against running) and type (the
 * config type): the two versions side by side, a version picker per side and the changes filter.
 */
class DiffViewActivity : ComponentActivity() {
    private val viewModel: DiffViewViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.init(
            intent.getStringExtra("rid").orEmpty(),
            intent.getStringExtra("type") ?: "running",
            intent.getStringExtra("versionNo") ?: "latest"
        )
        val deviceName = intent.getStringExtra("deviceName").orEmpty()
        setContent { FWATheme { DiffScreen(deviceName) } }
    }

    @Composable
    private fun DiffScreen(deviceName: String) {
        val showFilter = remember { mutableStateOf(false) }
        val picker = remember { mutableStateOf<Pair<Boolean, String>?>(null) }
        val highlighted = remember { mutableIntStateOf(-1) }
        val limitDismissed = remember { mutableStateOf(false) }
        val model = (viewModel.diffState.value as? APIResultWrapper.Success)?.data
        Column(Modifier.fillMaxSize().background(FWAColors.tintSurface)) {
            MESToolbar(title = deviceName, subtitle = "Configuration Diff", onBackClick = { finish() }) {
                if (model != null) IconButton(onClick = { showFilter.value = true }) {
                    Icon(Icons.Default.FilterList, contentDescription = "Filter", tint = FWAColors.themeText)
                }
            }
            FWAPage(apiResult = viewModel.diffState.value, onRefresh = { viewModel.loadDiff() }, modifier = Modifier.weight(1f)) { modifier ->
                val diff = model ?: return@FWAPage
                Column(modifier.fillMaxSize()) {
                    Row(Modifier.fillMaxWidth()) {
                        VersionHeader(Modifier.weight(1f), diff.leftConfigType, diff.leftVersion) { picker.value = false to diff.leftConfigType }
                        VersionHeader(Modifier.weight(1f), diff.rightConfigType, diff.rightVersion) { picker.value = true to diff.rightConfigType }
                    }
                    val rows = visibleRows(diff)
                    if (rows.isEmpty()) {
                        Text("No changes", Modifier.padding(25.dp), color = FWAColors.textSecondary, style = FWATypography.contentTextStyle)
                    }
                    LazyColumn(Modifier.fillMaxSize().horizontalScroll(rememberScrollState())) {
                        items(rows.size) { i ->
                            val index = rows[i]
                            DiffViewListSectionItemLandscape(
                                leftDiffData = diff.leftDiff[index],
                                rightDiffData = diff.rightDiff[index],
                                onClicked = { highlighted.intValue = index },
                                highlighted = highlighted.intValue == index,
                                minWidth = 360.dp
                            )
                        }
                    }
                }
                diff.diffLimitExceedsMessage?.takeIf { !limitDismissed.value }?.let {
                    DiffLimitExceedsAlertDialog("Diff limit exceeded", it) { limitDismissed.value = true }
                }
                if (showFilter.value) {
                    ChangesFilterDialog(
                        onDismiss = { showFilter.value = false },
                        onApply = { viewModel.applyFilter(it) },
                        countModel = diff.diffCount,
                        currentAppliedFilter = viewModel.appliedFilter
                    )
                }
            }
        }
        picker.value?.let { (isRight, configType) ->
            val versions = viewModel.versionsMapping[configType].orEmpty()
            SingleSelectionDialog(
                visible = true,
                title = "Choose version",
                items = versions.associate { it.version to it.formattedLong },
                selectedItemKey = if (isRight) viewModel.rightConfig?.version else viewModel.leftConfig.version,
                onItemSelected = {
                    picker.value = null
                    viewModel.selectVersion(isRight, DiffVersionModel.ConfigVersion(configType, it))
                }
            ) { picker.value = null }
        }
    }

    @Composable
    private fun VersionHeader(modifier: Modifier, configType: String, version: String, onClick: () -> Unit) {
        val known = viewModel.versionsMapping[configType]?.firstOrNull { it.version == version }
        val open = { viewModel.loadVersions(configType, false) { onClick() } }
        if (known != null) DiffViewTopSection(modifier, known, configType, open)
        else Text(
            "$configType ${version.ifEmpty { "-" }}", modifier.clickable { open() }.padding(12.dp),
            color = FWAColors.textPrimary, style = FWATypography.contentTextStyle
        )
    }

    /** Rows to show: all, or with a filter those of the checked kinds of change. */
    private fun visibleRows(diff: ChangesDiffModel): List<Int> {
        val filter = viewModel.appliedFilter ?: return diff.leftDiff.indices.toList()
        fun shown(type: ChangesDiffLineType) = when (type) {
            ChangesDiffLineType.ADDED_LINE -> filter.added
            ChangesDiffLineType.MODIFIED_LINE -> filter.modified
            ChangesDiffLineType.DELETED_LINE -> filter.deleted
            ChangesDiffLineType.NORMAL_LINE -> true
        }
        return diff.leftDiff.indices.filter { shown(diff.leftDiff[it].rowType) && shown(diff.rightDiff[it].rowType) }
    }
}
