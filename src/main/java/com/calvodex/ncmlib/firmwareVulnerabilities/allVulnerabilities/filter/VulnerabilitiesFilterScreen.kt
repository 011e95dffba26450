package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.onBackPressed
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.inventory.getDeviceGroups
import com.calvodex.ncmlib.ui.theme.NCMTypography
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

enum class VulnerabilityScreen { ALL_VULNERABILITIES, EXPOSED_DEVICES, VERSION_DISTRIBUTION }

/** The filters being edited on the filter screen; Apply copies them to the list's filters. */
val filterData = mutableStateOf(VulnerabilitiesFilters(mutableStateOf(false), mutableStateOf(""), mutableStateOf("")))

fun String?.stringToDateTimeObj(format: String): Date? =
    this?.let { runCatching { SimpleDateFormat(format, Locale.US).parse(it) }.getOrNull() }

/** A date picker starting at selectedDate (yyyy-MM-dd), bounded by minDate and maxDate. */
fun showDateChooser(
    selectedDate: String?,
    maxDate: Date? = null,
    minDate: Date? = null,
    context: Context,
    isDark: Boolean,
    onDateSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val calendar = Calendar.getInstance().apply { selectedDate.stringToDateTimeObj("yyyy-MM-dd")?.let { time = it } }
    val dialog = DatePickerDialog(context, { _, year, month, day ->
        onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    dialog.datePicker.maxDate = (maxDate ?: Date()).time
    minDate?.let { dialog.datePicker.minDate = it.time }
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
}

private fun filtersOf(screen: VulnerabilityScreen) = when (screen) {
    VulnerabilityScreen.ALL_VULNERABILITIES -> NCMUtil.vulnerabilitiesFilters
    VulnerabilityScreen.EXPOSED_DEVICES -> NCMUtil.exposedDeviceFilters
    VulnerabilityScreen.VERSION_DISTRIBUTION -> NCMUtil.versionDistributionFilters
}

/** Filters of a vulnerability list: exploits, severity, when discovered and, for devices and versions, the device group. */
@Composable
fun VulnerabilitiesFilterScreen(navController: NavController, screenName: String, scaffoldState: ScaffoldState) {
    val screen = runCatching { VulnerabilityScreen.valueOf(screenName) }.getOrDefault(VulnerabilityScreen.ALL_VULNERABILITIES)
    val context = LocalContext.current
    val isDark = isSystemInDarkTheme()
    val interactionSource = remember { MutableInteractionSource() }
    val draft = remember {
        filtersOf(screen).let { f ->
            VulnerabilitiesFilters(mutableStateOf(f.exploit.value), mutableStateOf(f.severity.value), mutableStateOf(f.time.value), mutableStateOf(f.deviceGroup.value))
        }.also { filterData.value = it }
    }
    val range = draft.time.value.split(",").takeIf { it.size == 2 }
    val from = remember { mutableStateOf(Pair(range?.get(0)?.trim()?.ifEmpty { null }, null as String?)) }
    val to = remember { mutableStateOf(Pair(range?.get(1)?.trim()?.ifEmpty { null }, null as String?)) }
    val custom = remember { mutableStateOf(range != null) }
    val groups = remember { mutableStateOf(NCMUtil.deviceGroups) }
    LaunchedEffect(Unit) {
        drillDown = true
        searchEnable = false
        filterEnabled = false
        if (screen != VulnerabilityScreen.ALL_VULNERABILITIES) {
            getDeviceGroups()
            groups.value = NCMUtil.deviceGroups
        }
    }
    LaunchedEffect(onBackPressed) {
        if (onBackPressed) {
            onBackPressed = false
            navController.popBackStack()
        }
    }
    @Composable
    fun option(label: String, selected: Boolean, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable(interactionSource, null) { onClick() }, verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected, onClick)
            Text(label, color = colorResource(if (selected) R.color.selected_text_color else R.color.lt_font_black))
        }
    }
    @Composable
    fun title(text: String) {
        Text(text, Modifier.padding(top = 15.dp, bottom = 5.dp), fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
    }
    AppToolbar(navController, scaffoldState) {
        Column(Modifier.fillMaxSize()) {
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 15.dp)) {
                Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(draft.exploit.value, { draft.exploit.value = it })
                    Text("Only with known exploits", color = colorResource(R.color.lt_font_black))
                }
                title("Severity")
                listOf("" to "All", "4" to "Critical", "3" to "Important", "2" to "Moderate", "1" to "Low").forEach { (code, label) ->
                    option(label, draft.severity.value == code) { draft.severity.value = code }
                }
                title("Discovered")
                option("Any time", draft.time.value.isEmpty() && !custom.value) { draft.time.value = ""; custom.value = false }
                option("Last 7 Days", draft.time.value == "last_7_days" && !custom.value) { draft.time.value = "last_7_days"; custom.value = false }
                option("Date range", custom.value) { custom.value = true }
                AnimatedVisibility(custom.value) {
                    with(VulnerabilitiesDateRangeContent(interactionSource, context, isDark, to, from)) { invoke() }
                }
                if (screen != VulnerabilityScreen.ALL_VULNERABILITIES) {
                    title("Device Group")
                    (listOf(Pair("1", "All Device Groups")) + groups.value).forEach { group ->
                        option(group.second, draft.deviceGroup.value.first == group.first) { draft.deviceGroup.value = group }
                    }
                }
            }
            Divider(color = colorResource(R.color.divider_color))
            Row(Modifier.fillMaxWidth().padding(16.dp, 10.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                Text("RESET", Modifier.clickable(interactionSource, null) {
                    draft.exploit.value = false
                    draft.severity.value = ""
                    draft.time.value = ""
                    draft.deviceGroup.value = Pair("1", "All Device Groups")
                    custom.value = false
                }, color = colorResource(R.color.selected_text_color), fontFamily = NCMTypography.fontFamilyRobotoMedium)
                Spacer(Modifier.width(21.dp))
                Button(onClick = {
                    val target = filtersOf(screen)
                    target.exploit.value = draft.exploit.value
                    target.severity.value = draft.severity.value
                    target.time.value = if (custom.value) {
                        if (from.value.first != null && to.value.first != null) "${from.value.first},${to.value.first}" else ""
                    } else draft.time.value
                    target.deviceGroup.value = draft.deviceGroup.value
                    navController.popBackStack()
                }, colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.fill_button_color))) {
                    Text("Apply", color = colorResource(R.color.white))
                }
            }
        }
    }
}
