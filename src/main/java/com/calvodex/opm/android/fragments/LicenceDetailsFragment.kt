/*
 * Shows the licence usage of one product module as a Compose screen hosted in a fragment.
 * LicenceDetailsFragment reads the module name from its arguments and hands it to LicenceDetails.
 * LicenceDetails gets a LicenceDetailsViewModel built for that name and collects two flows from
 * it: the list of module details and the lite-device counts. Each ModuleDetail becomes a
 * ModulesItemView card, and only the card named LiteDevices receives the lite-device counts. A
 * card's primary badge opens TooltipPopup, whose text comes from getPrimaryCountMessage and
 * getPurchasedDeviceName, and getModuleBackground picks each card's colour from its list position.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.calvodex.ncmlib.ui.theme.MENCMTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.mes_utils.common.utils.boxShadow
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.DashedHorizontalLine
import com.calvodex.opm.android.utils.DashedVerticalLine
import com.calvodex.opm.android.utils.ErrorView
import com.calvodex.opm.android.utils.LiteDevKeyValueView
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMTypography
import com.calvodex.opm.android.viewmodels.LicenceDetailsViewModel
import com.calvodex.opm.android.viewmodels.LiteDeviceCount
import com.calvodex.opm.android.viewmodels.ModuleDetail
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

/**
 * Fragment that only hosts the Compose screen; back navigation reaches the Compose tree as a
 * callback.
 */
class LicenceDetailsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class is still called for its side effects, but the view it returns is dropped
        // in favour of the ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)

        // Falls back to "Network" when there is no arguments bundle or no moduleName entry; the
        // same string also selects the network wording in getPrimaryCountMessage.
        val moduleName = arguments?.getString("moduleName") ?: "Network"

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                MENCMTheme {
                    LicenceDetails(moduleName) {
                        // Pops the fragment back stack, so the top bar's back arrow returns to the
                        // screen that pushed this fragment.
                        fragmentManager.popBackStack()
                    }
                }
            }
        }
        return composeView
    }
}

/**
 * Screen body: it chooses the title, wires pull-to-refresh and draws loading, error or the module
 * list according to the moduleDetails state.
 */
@Composable
fun LicenceDetails(
    moduleName: String,
    popBack: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The factory passes moduleName into the view model's constructor; viewModel() reuses an
    // existing instance for the same owner, so the name used is the one from the first
    // composition.
    val licenceDetailsViewModel: LicenceDetailsViewModel = viewModel(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LicenceDetailsViewModel(moduleName) as T
        }
    })
    val coroutineScope = rememberCoroutineScope()
    // Both flows are collected as Compose state, so each new emission recomposes this screen;
    // liteDevices is only forwarded to the LiteDevices card.
    val moduleDetailsData by licenceDetailsViewModel.moduleDetails.collectAsState()
    val liteDeviceCount by licenceDetailsViewModel.liteDevices.collectAsState()
    // Title rule: when isOpmPlusOrEnterprise() is false the usage-information title is always
    // shown; otherwise "Server" in any letter case maps to its string resource and any other
    // module shows its raw name.
    Scaffold(topBar = {
        TopAppBar(title = {
            androidx.compose.material.Text(
                text = if (!OPMDelegate.dINSTANCE.isOpmPlusOrEnterprise()){
                    stringResource(R.string.usage_information)
                } else if (moduleName.equals("Server", true)) {
                    stringResource(id = R.string.sam)
                } else {
                    moduleName
                },
                color = colorResource(R.color.top_bar_text),
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },navigationIcon = {
            androidx.compose.material.Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null,
                modifier = Modifier
                    .padding(10.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { popBack() },
                tint = colorResource(R.color.top_bar_text)
            )
        }, backgroundColor = colorResource(id = R.color.top_bar_bg),
            elevation = 0.dp
        )
    }) {
        // Pulling down calls refresh() on the view model, while the error view's retry calls
        // fetchModuleDetails() instead.
        SwipeDown2Refresh(onRefresh = {
            licenceDetailsViewModel.refresh()
        }) {
            Column(modifier = Modifier.fillMaxSize()) {
                // moduleDetailsData is a delegated property, so Kotlin cannot smart-cast it, and
                // each branch casts it explicitly before reading its fields.
                when (moduleDetailsData) {

                    is APIResultWrapper.Error -> {
                        val error = (moduleDetailsData as APIResultWrapper.Error)
                        ErrorView(error, true) { licenceDetailsViewModel.fetchModuleDetails() }
                    }

                    // A full Loading state shows the loading view; LoadingMore draws nothing, so
                    // the column stays empty in that state.
                    APIResultWrapper.Loading -> LoadingView()
                    is APIResultWrapper.LoadingMore -> {}
                    is APIResultWrapper.Success -> {
                        val listData =
                            (moduleDetailsData as APIResultWrapper.Success<List<ModuleDetail>>).data

                        LazyColumn() {
                            // The top spacer gives the first card the same 10 dp gap that each
                            // card leaves below itself.
                            item { Spacer(Modifier.height(10.dp)) }
                            items(listData.count()) { index ->
                                val item = listData[index]
                                // The index is forwarded so the card takes its background from
                                // getModuleBackground. The lite-device counts are passed only when
                                // the module name equals LiteDevices ignoring case, and null
                                // otherwise, which keeps the lite section hidden on every other
                                // card.
                                ModulesItemView(
                                    module = item,
                                    parentModuleName = moduleName,
                                    index,
                                    if (item.name.equals("LiteDevices", ignoreCase = true)) liteDeviceCount else null
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Floating card explaining the primary count. It is anchored to the start edge of its parent and
 * shifted down by 110 pixels, because IntOffset is in pixels. onDismiss runs when the popup asks
 * to close, such as on an outside tap or a back press.
 */
@Composable
fun TooltipPopup(text: String, onDismiss:()->Unit) {
    Popup(
        alignment = Alignment.CenterStart,
        offset = IntOffset(x = 0, y = 110),
        onDismissRequest = onDismiss
    ) {
        // Modifier order matters here: the shadow and full width come first, then the start and
        // end padding, so the rounded background is drawn inset inside that padding rather than
        // across the whole popup width.
        Column(
            modifier = Modifier
                .boxShadow(
                    color = colorResource(R.color.text_primary).copy(alpha = 0.1f),
                    blurRadius = 15.dp,
                    spread = 3.dp,
                    offset = DpOffset(0.dp, 1.dp)
                )
                .fillMaxWidth()
                .padding(start = 18.dp, end = 30.dp)
                .background(
                    colorResource(id = R.color.tint_surface),
                    RoundedCornerShape(12.dp)
                )
        ) {
            Text(
                text = stringResource(id = R.string.primary_count),
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
                color = colorResource(id = R.color.text_primary),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                color = colorResource(id = R.color.text_secondary),
                letterSpacing = 0.25.sp,
                lineHeight = 20.sp,
                style = OPMTypography.bodySmallRegular,
            )
        }
    }
}

/**
 * One licence card with the name and an optional primary badge, used against allowed counts,
 * optional additionally purchased counts and managed and unmanaged totals; the lite-device
 * breakdown appears only when liteDeviceCount is a Success.
 */
@Composable
fun ModulesItemView(
    module: ModuleDetail,
    parentModuleName: String,
    index: Int,
    liteDeviceCount: APIResultWrapper<LiteDeviceCount>? = null
) {
    // Per-card flag that shows the tooltip; it is remembered for each card, so opening one card's
    // tooltip leaves the others closed.
    val tooltipState = remember { mutableStateOf(false) }
    // The effect is keyed on a Boolean, so it runs when the card first enters composition and
    // again each time that Boolean changes value.
    LaunchedEffect(liteDeviceCount != null && liteDeviceCount is APIResultWrapper.Success) {
        AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.LITE_DEVICE_SHOWN)
    }
    // The outer padding makes the gap between cards and from the screen edges, and the rounded
    // coloured background is drawn after it. The inner padding then keeps content off the
    // background's start, top and bottom edges, with none on the end side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .padding(bottom = 10.dp)
            .background(colorResource(id = getModuleBackground(index)), RoundedCornerShape(8.dp))
            .padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
    ) {

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // Only AccessPoints and InternetServices get localised titles; every other module name
            // is shown exactly as ModuleDetail.name holds it.
            Text(
                text = when (module.name) {
                    "AccessPoints" -> stringResource(R.string.lite_access_points)
                    "InternetServices" -> stringResource(R.string.internet_services)
                    else -> module.name
                },
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.text_primary),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            // The badge appears only for primary modules; tapping it logs an analytics event and
            // opens the tooltip by setting tooltipState.
            if (module.isPrimaryModule) {
                // Only the start corners are rounded, so the badge runs flush into the card's end
                // edge, which has no inner padding.
                val shape = RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp)
                val interactionSource = remember { MutableInteractionSource() }
                // indication = null removes the ripple, so the only visible response to a tap is
                // the popup appearing.
                Row(modifier = Modifier
                    .background(Color(0xFF555555), shape)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.PRIMARY_CLICKED)
                        tooltipState.value = true
                    },
                    verticalAlignment = Alignment.CenterVertically) {

                        Icon(
                            modifier = Modifier.padding(horizontal = 5.dp),
                            painter = painterResource(id = R.drawable.primary_icon),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )

                        Text(
                            modifier = Modifier.padding(top = 5.dp, end = 5.dp, bottom = 5.dp),
                            text = stringResource(id = R.string.primary),
                            color = Color.White,
                            style = OPMTypography.labelMediumRegular
                        )

                }
            }
        }

        if (tooltipState.value) {
            // The tooltip text is rebuilt on each recomposition while the popup is open. It uses
            // the parent screen's module name, this card's module name and the unit word from
            // getPurchasedDeviceName.
            TooltipPopup(
                text = getPrimaryCountMessage(
                    PrimaryCountInfo(
                        parentModuleName,
                        module.name,
                        getPurchasedDeviceName(module.name)
                    )
                )
            ) {
                // Dismissing only clears the flag, and the popup leaves composition on the next
                // recomposition.
                tooltipState.value = false
            }
        }

        // Two layouts share this row. With no additional licence, the count column fills its width
        // and centres its text. With additional licences, it aligns to the start and leaves room
        // for the purchased column.
        Row(modifier = Modifier.padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(0.4f)
            ) {
                Text(
                    text = module.usedElementsCount,
                    color = colorResource(R.color.text_primary),
                    modifier = if (!module.additionalLicenseAllowed) Modifier.fillMaxWidth() else Modifier,
                    textAlign = if (module.additionalLicenseAllowed) TextAlign.Start else TextAlign.Center,
                    style = OPMTypography.titleLarge
                )
                // out_of is formatted with allowedElementsCount, so the two texts read as the used
                // count out of the allowed count.
                Text(
                    text = stringResource(R.string.out_of, module.allowedElementsCount),
                    color = colorResource(R.color.text_secondary),
                    modifier = if (!module.additionalLicenseAllowed) Modifier.fillMaxWidth() else Modifier,
                    textAlign = if (module.additionalLicenseAllowed) TextAlign.Start else TextAlign.Center,
                    style = OPMTypography.bodySmallRegular
                )
            }
            // Weights 0.4 and 0.65 split the row between the two columns when additional licences
            // exist, with the dashed divider between them.
            if (module.additionalLicenseAllowed) {
                DashedVerticalLine(modifier = Modifier.padding(vertical = 5.dp))
                Column(
                    modifier = Modifier
                        .weight(0.65f)
                        .padding(start = 15.dp)
                ) {
                    Row(verticalAlignment = Alignment.Top) {
                        // The two trailing spaces separate the unit word from the count that
                        // follows in the same row.
                        Text(
                            text = "${getPurchasedDeviceName(module.name)}  ",
                            color = colorResource(R.color.text_secondary),
                            style = OPMTypography.bodyMediumRegular
                        )
                        // Shows used against allowed additional licences; a used count of 3 with
                        // an allowed count of 10 reads "3 / 10".
                        Text(
                            text = "${module.usedAdditionalLicenseCount} / ${module.allowedAdditionalLicenseCount}",
                            color = colorResource(R.color.text_primary),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            style = OPMTypography.bodyMediumRegular
                        )
                    }
                    Text(
                        text = stringResource(id = R.string.additionally_purchased),
                        color = colorResource(id = R.color.text_secondary),
                        modifier = Modifier.padding(top = 5.dp),
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                }

            }
        }
        DashedHorizontalLine(
            modifier = Modifier.padding(
                top = 10.dp,
                end = 15.dp
            )
        )
        // managing_unmanaged is formatted with the managed total first and the unmanaged total
        // second, so the resource's placeholders must follow that order.
        Text(
            text = stringResource(R.string.managing_unmanaged, module.totalManagedCount, module.totalUnManagedCount),
            color = colorResource(R.color.text_secondary),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            textAlign = TextAlign.Center,
            style = OPMTypography.bodySmallRegular
        )

        // The visibility condition animates the section in once counts arrive. The inner type
        // check is still needed because the content lambda cannot smart-cast from the outer
        // condition, and it draws nothing if the state is no longer Success.
        AnimatedVisibility(liteDeviceCount != null && liteDeviceCount is APIResultWrapper.Success) {
            if (liteDeviceCount is APIResultWrapper.Success) {
                Column(Modifier) {
                    DashedHorizontalLine(modifier = Modifier.padding(top = 10.dp, end = 15.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(top = 10.dp)
                    ) {
                        // Lite values are laid out two per row with equal weight, and WAN IPs sits
                        // alone at the end.
                        LiteDevKeyValueView(
                            key = stringResource(R.string.lite_devices),
                            value = (liteDeviceCount.data.devices),
                            modifier = Modifier.weight(1f)
                        )
                        LiteDevKeyValueView(
                            key = stringResource(R.string.lite_access_points),
                            value = (liteDeviceCount.data.accessPoints),
                            modifier = Modifier.weight(1f)
                        )
                    }

                    Spacer(Modifier.height(10.dp))

                    Row(verticalAlignment = Alignment.Top) {
                        LiteDevKeyValueView(
                            key = stringResource(R.string.lite_network_path),
                            value = (liteDeviceCount.data.networkPath),
                            modifier = Modifier.weight(1f)
                        )
                        LiteDevKeyValueView(
                            key = stringResource(R.string.lite_url_monitors),
                            value = (liteDeviceCount.data.urlMonitors),
                            modifier = Modifier.weight(1f)
                        )
                    }

                    Spacer(Modifier.height(10.dp))

                    // The last entry uses a plain Modifier, so it takes only its natural width
                    // instead of a half share.
                    LiteDevKeyValueView(
                        key = stringResource(R.string.lite_wan_ips),
                        value = (liteDeviceCount.data.wanIPS),
                        modifier = Modifier
                    )
                }
            }
        }


    }
}

/**
 * Picks the network message only when moduleName is exactly "Network", case-sensitive. Both
 * messages are formatted with deviceName first and componentName second.
 */
@Composable
fun getPrimaryCountMessage(info: PrimaryCountInfo): String {
    return if (info.moduleName == "Network")
        stringResource(
            R.string.primary_count_message_network,
            info.deviceName,
            info.componentName
        )
    else
        stringResource(
            R.string.primary_count_message_default,
            info.deviceName,
            info.componentName
        )
}
/**
 * Maps a module name to the plural unit word used for purchased counts, matched case-sensitively;
 * Monitoring and any unlisted name, such as LiteDevices, get the devices string.
 */
@Composable
fun getPurchasedDeviceName(name: String): String {
    return when (name) {
        "Server" -> stringResource(R.string.server)
        "InternetServices" -> stringResource(R.string.internet_services)
        "Firewall" -> stringResource(R.string.firewalls)
        "Monitoring" -> stringResource(R.string.devices)
        "Storage" -> stringResource(R.string.disks)
        "SPM" -> stringResource(R.string.ports)
        "Flow" -> stringResource(R.string.interfaces)
        "IPAM" -> stringResource(R.string.ips)
        "Applications" -> stringResource(R.string.apps)
        "AccessPoints" -> stringResource(R.string.aps)
        else -> stringResource(R.string.devices)
    }
}

/**
 * Returns a colour resource id for a card position. Positions 0 to 6 have explicit entries, and
 * any other index, negatives included, falls back to flow_bg, so index 7 gets the same colour as
 * index 1.
 */
fun getModuleBackground(index: Int): Int {
    return when (index) {
        0 -> R.color.monitoring_bg
        1 -> R.color.flow_bg
        2 -> R.color.access_point_bg
        3 -> R.color.spm_bg
        4 -> R.color.ipam_bg
        5 -> R.color.firewall_bg
        6 -> R.color.access_point_bg
        else -> R.color.flow_bg
    }
}
