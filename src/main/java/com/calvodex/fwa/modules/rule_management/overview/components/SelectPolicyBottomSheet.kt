package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel.OverviewDetails.PolicyItemModel
import com.calvodex.fwa.modules.rule_management.overview.OverviewViewModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.CheckBoxListItem
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.RadioListItem

/**
 * The security rules filter: the policies to count (none ticked = all) and, when [rbbFilter] is
 * given, the rule category. Apply reports (policy ids as CSV or null for all, category).
 */
@Composable
fun SelectPolicyBottomSheet(
    canFitInScreen: Boolean,
    modifier: Modifier,
    policies: List<PolicyItemModel>,
    policiesCsv: String?,
    rbbFilter: String? = null,
    onDismiss: () -> Unit,
    onApply: (Pair<String?, String>) -> Unit
) {
    val selected = remember { mutableStateOf(policiesCsv?.split(",")?.toSet() ?: emptySet()) }
    val rbb = remember { mutableStateOf(rbbFilter ?: OverviewViewModel.totalRuleRBB) }
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Filters",
                Modifier.weight(1f).padding(horizontal = 15.dp, vertical = 16.dp),
                color = FWAColors.textPrimary,
                style = FWATypography.titleTextStyle.copy(fontSize = 20.sp)
            )
            DialogCloseIcon(Modifier.padding(end = 13.dp), onClick = onDismiss)
        }
        ListItemDivider()
        LazyColumn(if (canFitInScreen) Modifier.weight(1f, fill = false) else Modifier.weight(1f)) {
            item {
                Text(
                    "Policies",
                    Modifier.padding(horizontal = 15.dp).padding(top = 19.dp),
                    style = FWATypography.titleTextStyle,
                    color = FWAColors.textPrimary,
                    fontSize = 18.sp
                )
            }
            items(policies) { policy ->
                CheckBoxListItem(
                    modifier = Modifier.fillMaxWidth(),
                    text = policy.name,
                    checked = policy.id in selected.value,
                    onClick = { checked -> selected.value = if (checked) selected.value + policy.id else selected.value - policy.id }
                )
            }
            if (rbbFilter != null) {
                item(content = SelectPolicyRulesHeader.content)
                items(OverviewViewModel.rbbNames2StringMap.entries.toList()) { (name, label) ->
                    RadioListItem(
                        modifier = Modifier.fillMaxWidth(),
                        text = label,
                        selected = rbb.value == name,
                        onClick = { rbb.value = name }
                    )
                }
            }
            if (!canFitInScreen) item(content = SelectPolicyListFiller.content)
        }
        ListItemDivider()
        Button(
            onClick = {
                val ids = policies.map { it.id }.filter { it in selected.value }
                onApply((if (ids.isEmpty()) null else ids.joinToString(",")) to rbb.value)
            },
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = FWAColors.themeButton1, contentColor = FWAColors.themeText),
            content = SelectPolicyApplyLabel.content
        )
    }
}
