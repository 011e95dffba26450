/*
 * Shows an exposed device's vulnerabilities as a pull-to-refresh list, and opens a modal bottom
 * sheet with details for the entry the user picks. ExpDevVulnerabilitiesScreen decodes the
 * navigation JSON into an ExposedDevDetailsNavItem and builds an ExpDevVulnerabilitiesViewModel
 * from it. It keeps the picked item in remembered state that the sheet content reads. Shared
 * NavigationLib flags are set when the screen enters and follow the sheet's visibility;
 * closeBottomSheet is also read here as a request to hide the sheet, and is reset once the sheet
 * is hidden. The other composables draw one vulnerability entry in different layouts, and
 * getSeverity turns the numeric severity code into the label they show.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DevFirmWareVulnerability
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.inventory.devices.deviceDetails.getSeverityTextColor
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.FirmWareVulnerabilityDetailsBottomSheet
import com.calvodex.ncmlib.ui.theme.getSeverityColor
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.launch

/**
 * Puts the Scaffold inside ModalBottomSheetLayout, so the sheet covers both the top bar and the
 * list. selectedVulnerability and the sheet state go down to ScreenContent together, and the sheet
 * draws nothing until selectedVulnerability holds an item.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExpDevVulnerabilitiesScreen(
    navController: NavController,
    expDevJson: String?,
    scaffoldState: ScaffoldState
) {
    // This runs again on every recomposition, but the factory below uses only the value from the
    // first composition, because viewModel() returns the ViewModel already stored for this owner
    // on later calls.
    val expDev = Gson().fromJson(expDevJson, ExposedDevDetailsNavItem::class.java)

    // A custom factory lets the ViewModel take the decoded item as a constructor argument. The
    // cast is unchecked because create is generic over T.
    val viewModel =
        viewModel<ExpDevVulnerabilitiesViewModel>(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ExpDevVulnerabilitiesViewModel(expDev!!) as T
            }
        })
    // Built with the default factory and passed to the details sheet. Its cached details are
    // cleared each time the sheet is hidden.
    val btmViewModel = viewModel<DevFirmwareViewModel>()

    // One interaction source is remembered here and passed down to the list rows through
    // ScreenContent.
    val source: MutableInteractionSource = remember { MutableInteractionSource() }

    // Keyed on Unit, so it runs only once when the screen first enters composition. It turns off
    // the shared filter and search flags and sets drillDown.
    LaunchedEffect(Unit) {
        filterEnabled = false
        searchEnable = false
        drillDown = true
    }

    val coroutineScope = rememberCoroutineScope()

    // With skipHalfExpanded set, show() opens the sheet straight to Expanded and never stops half
    // way.
    val bottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true,
        )
    // The handler is registered only while the sheet is visible, so Back first hides the sheet.
    // Once the sheet is hidden, Back falls through to the normal navigation handling.
    if (bottomSheetState.isVisible) {
        BackHandler {
            coroutineScope.launch { bottomSheetState.hide() }
        }
    }

    // Starts as null, and the sheet content reads it on every composition.
    val selectedVulnerability = remember { mutableStateOf<ExpDevVulnerabilityItem?>(null) }

    // The key is the inverted visibility, so this reruns on every show or hide, and the inner
    // check limits clearing to the hidden case. For example, hiding makes the key true and calls
    // clearCacheDetailsData; showing makes it false and nothing happens. It also runs on first
    // composition, because the sheet starts Hidden.
    LaunchedEffect(bottomSheetState.isVisible.not()) {
        if (bottomSheetState.isVisible.not()) {
            btmViewModel.clearCacheDetailsData()
        }
    }

    // Copies every visibility change into the shared bottomSheetOpen flag.
    LaunchedEffect(bottomSheetState.isVisible) {
        bottomSheetOpen = bottomSheetState.isVisible
    }
    // Reruns whenever closeBottomSheet changes. hide() suspends until the hide finishes, and the
    // flag is then set back to false, so a later true triggers another hide.
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            bottomSheetState.hide()
            closeBottomSheet = false
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            val item = selectedVulnerability.value
            if (item != null) {
                // Converts the list item into the shape the shared sheet takes. A null id becomes
                // an empty string, the severity code becomes its label, and only the first vulType
                // entry is used, with "NA" when the list is empty.
                val details: DevFirmWareVulnerability = DevFirmWareVulnerability(
                    item.id ?: "",
                    item.cveId,
                    getSeverity(item.severity),
                    if (item.vulType.isEmpty()) "NA" else item.vulType[0],
                    item.baseScore
                )
                // The trailing callback records ZA_REF_URL_CLICKED through NCMUtil.callbacks.
                // FirmWareVulnerabilityDetailsBottomSheet decides when to call it.
                FirmWareVulnerabilityDetailsBottomSheet(
                    details,
                    btmViewModel,
                    bottomSheetState,
                    navController,
                    {
                        NCMUtil.callbacks.addEvent(ZAEvents.VULNERABILITIES.ZA_REF_URL_CLICKED)
                    }
                )
            }
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        // The top bar gets the same coroutine scope that controls the sheet.
        Scaffold(
            topBar = { ScaffoldTopBar(navController, scaffoldState, coroutineScope) }
        ) {
            ScreenContent(
                viewModel,
                expDev,
                navController,
                source,
                btmViewModel,
                coroutineScope,
                bottomSheetState,
                selectedVulnerability
            )
        }
    }
}

/**
 * Both texts have weight 0.45. Weights split the row in proportion to each other, so each text
 * gets half the width. Only the value is capped at three lines with an ellipsis; a long key wraps
 * freely.
 */
@Composable
fun CustomItemView(key: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(key, modifier = Modifier.weight(0.45f))
        Text(
            value,
            modifier = Modifier.weight(0.45f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

@Composable
fun VulnerabilityListView(
    viewModel: ExpDevVulnerabilitiesViewModel,
    expDev: ExposedDevDetailsNavItem,
    navController: NavController,
    mutableInteractionSource: MutableInteractionSource,
    onClick: (item: ExpDevVulnerabilityItem, pos: Int) -> Unit
) {
    // Collects the ViewModel's vulnerability list stream as Compose state, so every emission
    // recomposes the list below.
    val vulnerabilitiesListState by viewModel.vulnerabilitiesList.collectAsState()

    val refreshing = true
    val scrollState = rememberScrollState()

    // A pull gesture calls viewModel.refresh(); the new result comes back through the collected
    // state above.
    SwipeDown2Refresh(
        onRefresh = { viewModel.refresh() }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    scrollState,
                    orientation = Orientation.Vertical,
                    enabled = !refreshing
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Each new value that is not equal to the previous one animates from the old content
            // to the new, and the whole list is redrawn inside the transition.
            AnimatedContent(targetState = vulnerabilitiesListState, label = "") { localState ->
                VulnerabilityListContent(
                    viewModel,
                    mutableInteractionSource,
                    expDev,
                    onClick,
                    localState
                )
            }
        }
    }

}

/**
 * Each row remembers its own interaction source and turns off the ripple, so a tap gives no visual
 * feedback beyond what onClick does.
 */
@Composable
fun VersionDetailsListItem(item: ExpDevVulnerabilityItem, onClick: () -> Unit) {
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .padding(15.dp)
            .clickable(
                indication = null, // Turn off ripple effect click effect
                interactionSource = interactionSource,
                onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // device name
        item.hostname?.let {
            // Shown only when hostname is non-null; an empty hostname still adds an empty Text.
            Text(
                it,
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        }

        // The colour comes from the severity label, not the raw code. An unknown code maps to an
        // empty label, which is passed to getSeverityTextColor as is.
        Text(
            getSeverity(item.severity),
            modifier = Modifier.padding(top = 8.dp),
            color = getSeverityTextColor(getSeverity(item.severity)),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )

        // The 0.47/0.53 key and value weights are the same on all four rows, so their value
        // columns line up.
        KeyValueView(
            "CVE ID",
            item.cveId,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )

        KeyValueView(
            "Base Score",
            item.baseScore,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )

        KeyValueView(
            "Type",
            if (item.vulType.isEmpty()) "NA" else item.vulType[0],
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )

        // A null series becomes empty, so series null and model "X" show " / X".
        KeyValueView(
            "Series / Model",
            "${item.series ?: ""} / ${item.model}",
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
    }
}

/**
 * Uses the CVE id as the title instead of the hostname, and lays out its rows with 0.35/0.65 label
 * and value weights.
 */
@Composable
fun DeviceVulListItem(item: ExpDevVulnerabilityItem, onClick: () -> Unit) {
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .padding(15.dp)
            .clickable(
                indication = null, // Turn off ripple effect click effect
                interactionSource = interactionSource,
                onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The CVE id has no line limit, so a long id wraps instead of being cut off.
        Text(
            item.cveId,
            color = colorResource(id = R.color.lt_font_black),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )

        Text(
            getSeverity(item.severity),
            modifier = Modifier.padding(top = 8.dp),
            color = getSeverityTextColor(getSeverity(item.severity)),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )

        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("Type", modifier = Modifier.weight(0.35f), fontSize = 15.sp)
            Text(
                if (item.vulType.isEmpty()) "NA" else item.vulType[0],
                modifier = Modifier.weight(0.65f),
                fontSize = 15.sp
            )
        }

        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("Base Score", modifier = Modifier.weight(0.35f), fontSize = 15.sp)
            Text(item.baseScore, modifier = Modifier.weight(0.65f), fontSize = 15.sp)
        }

        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("Exploits", modifier = Modifier.weight(0.35f), fontSize = 15.sp)
            // Here exploit true is shown as "Available", as in the other list items.
            Text(
                if (item.exploit) "Available" else "NA",
                modifier = Modifier.weight(0.65f),
                fontSize = 15.sp
            )
        }

    }
}

/**
 * Uses the interaction source passed in by the caller, unlike the rows above that remember their
 * own.
 */
@Composable
fun VersionDistVulListItem(
    expDevVulnerabilityItem: ExpDevVulnerabilityItem,
    mutableInteractionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                indication = null, // Turn off ripple effect click effect
                interactionSource = mutableInteractionSource,
                onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights in this row are 0.05 + 0.85 + 0.15 = 1.05, so the square's column takes
            // 0.05/1.05, about 4.8% of the width. The lower rows start with a 0.05 spacer and also
            // total 1.05 (0.05 + 1, or 0.05 + 0.5 + 0.5), so their text lines up exactly under the
            // square's column edge.
            Box(modifier = Modifier.weight(0.05f), contentAlignment = Alignment.TopStart) {
                // getSeverityColor receives the raw severity code here, not the label from
                // getSeverity.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(getSeverityColor(expDevVulnerabilityItem.severity), shape = RectangleShape)
                        .align(Alignment.Center)
                )
            }

            Text(
                expDevVulnerabilityItem.cveId,
                color = MaterialTheme.colors.onBackground,
                modifier = Modifier
                    .weight(0.85f)
                    .padding(start = 10.dp),
                fontSize = 16.sp
            )

            Text(expDevVulnerabilityItem.baseScore, modifier = Modifier.weight(0.15f))
        }

        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.weight(0.05f))
            // Exploit status is shown as "Available" or "Not available".
            Text(
                if (expDevVulnerabilityItem.exploit) "Available" else "Not available",
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(modifier = Modifier.height(5.dp))

        // The safe call with == true turns a null hostname into false, so the host name and
        // series/model rows appear only when hostname has at least one character.
        if (expDevVulnerabilityItem.hostname?.isNotEmpty() == true) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.weight(0.05f))
                Text("Host name", modifier = Modifier.weight(0.5f))
                Text(expDevVulnerabilityItem.hostname ?: "", modifier = Modifier.weight(0.5f))
            }
            Spacer(modifier = Modifier.height(5.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.weight(0.05f))
                Text("Series / Model", modifier = Modifier.weight(0.5f))
                // A null series is shown as empty, giving " / model".
                Text(
                    ((expDevVulnerabilityItem.series ?: "") + " / " + expDevVulnerabilityItem.model),
                    modifier = Modifier.weight(0.5f)
                )
            }
            // The 15dp bottom gap is added only together with the host rows, so entries without a
            // hostname sit closer together.
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}

/**
 * Same first two rows as VersionDistVulListItem, but with no host or model rows.
 */
@Composable
fun VulListItem(
    expDevVulnerabilityItem: ExpDevVulnerabilityItem,
    navController: NavController,
    mutableInteractionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                indication = null, // Turn off ripple effect click effect
                interactionSource = mutableInteractionSource,
                onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(0.05f), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(getSeverityColor(expDevVulnerabilityItem.severity), shape = RectangleShape)
                        .align(Alignment.Center)
                )
            }

            Text(
                expDevVulnerabilityItem.cveId,
                color = MaterialTheme.colors.onBackground,
                modifier = Modifier
                    .weight(0.85f)
                    .padding(start = 10.dp),
                fontSize = 16.sp
            )

            Text(expDevVulnerabilityItem.baseScore, modifier = Modifier.weight(0.15f))
        }
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.weight(0.05f))
            // The 10dp start padding matches the padding on the CVE id, so the exploit text starts
            // in line with the id above it.
            Text(
                if (expDevVulnerabilityItem.exploit) "Available" else "Not available",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp)
            )
        }
    }
}

/**
 * Only the exact strings "1" to "4" match. Anything else, such as "0", "5", "01" or "", returns an
 * empty label. For example, "3" gives "Important" and "03" gives "".
 */
fun getSeverity(sev: String) = when (sev) {
    "1" -> "Low"
    "2" -> "Moderate"
    "3" -> "Important"
    "4" -> "Critical"
    else -> ""
}
