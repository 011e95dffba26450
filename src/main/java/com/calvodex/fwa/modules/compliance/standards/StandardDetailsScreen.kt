package com.calvodex.fwa.modules.compliance.standards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.R
import com.calvodex.fwa.modules.compliance.standards.components.CompliantDonutSection
import com.calvodex.fwa.modules.compliance.standards.components.SectionsItem
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.common.utils.ToolbarUtil
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.InteractionListener
import com.calvodex.itom_common.modules.common.pdfviewer.model.PDFReportAPIRequestData
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.CenteredStaticTabs
import com.calvodex.mes_utils.common.components.ListItemDivider

private val statusTabs = listOf("All", "Pass", "Fail", "User Call")

/**
 * One compliance standard of a device: compliant %, report date, the rules by status (All, Pass,
 * Fail, User Call; Fail first when opened from the failed count), the official link and the PDF export.
 */
@Composable
fun StandardDetailsScreen(
    viewModel: StandardDetailsViewModel,
    setListener: (InteractionListener) -> Unit,
    onPdf: (PDFReportAPIRequestData) -> Unit,
    isFailClicked: Boolean,
    displayName: String,
    onUrl: (String) -> Unit,
    toolbarUtil: ToolbarUtil
) {
    val tab = remember { mutableIntStateOf(if (isFailClicked) 2 else 0) }
    LaunchedEffect(Unit) { setListener(InteractionListener { false }) }
    val data = (viewModel.detailsState.value as? APIResultWrapper.Success)?.data
    Column(Modifier.fillMaxSize().background(FWAColors.tintGrey)) {
        toolbarUtil.CustomToolbar(Modifier.fillMaxWidth(), viewModel.standardName, displayName) {
            if (data != null && FWAUtil.enableExportComplianceReportFeature) {
                IconButton(onClick = {
                    onPdf(
                        StandardDetailsViewModel.getComplianceDashboardPDFReportAPIRequestData(
                            viewModel.rID, data.reportID, data.displayName.ifEmpty { displayName },
                            data.resourceName, data.vendor, viewModel.standardName
                        )
                    )
                }) { Icon(painterResource(R.drawable.fwa_ic_export_report), contentDescription = "Export PDF", tint = FWAColors.themeText) }
            }
        }
        FWAPage(
            apiResult = viewModel.detailsState.value,
            onRefresh = { viewModel.fetchComplianceDetails() },
            modifier = Modifier.weight(1f)
        ) { modifier ->
            val details = data ?: return@FWAPage
            val shown = details.sections.filter {
                when (tab.intValue) {
                    1 -> it.status == "Pass"
                    2 -> it.status == "Fail"
                    3 -> it.status != "Pass" && it.status != "Fail"
                    else -> true
                }
            }
            LazyColumn(modifier.fillMaxSize()) {
                item {
                    Column(Modifier.fillMaxWidth().background(FWAColors.tintSurface).padding(15.dp)) {
                        CompliantDonutSection(details.compliantPercentage.toFloat())
                        Spacer(Modifier.size(8.dp))
                        Text("Report generated on ${details.reportDate}", color = FWAColors.textSecondary, style = FWATypography.subtitleTextStyle)
                        if (details.officialWebsiteLink.isNotEmpty()) {
                            Text(
                                "Official website",
                                modifier = Modifier.padding(top = 8.dp).clickable { onUrl(details.officialWebsiteLink) },
                                color = FWAColors.themeButton1,
                                style = FWATypography.contentTextStyle
                            )
                        }
                        Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) { standardDetailsRowContent() }
                        CenteredStaticTabs(
                            modifier = Modifier.padding(top = 12.dp),
                            selectedIndex = tab.intValue,
                            titles = statusTabs,
                            onClick = { tab.intValue = it }
                        )
                    }
                }
                if (shown.isEmpty()) item {
                    Text("No rules", Modifier.fillMaxWidth().padding(25.dp), color = FWAColors.textSecondary, style = FWATypography.contentTextStyle)
                }
                items(shown) { section ->
                    SectionsItem(section, Modifier.fillMaxWidth().background(FWAColors.tintSurface).padding(horizontal = 15.dp, vertical = 12.dp))
                    ListItemDivider()
                }
            }
        }
    }
}

/** The key of the rule status icons: pass, fail, user call. */
@Composable
fun RowScope.standardDetailsRowContent() {
    listOf(R.drawable.compliance_pass to "Pass", R.drawable.compliance_fail to "Fail", R.drawable.compliance_user_call to "User Call")
        .forEach { (icon, label) ->
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(14.dp), tint = androidx.compose.ui.graphics.Color.Unspecified)
            Text(label, Modifier.padding(start = 4.dp), color = FWAColors.textSecondary, style = FWATypography.subtitleTextStyle)
            Spacer(Modifier.width(12.dp))
        }
}
