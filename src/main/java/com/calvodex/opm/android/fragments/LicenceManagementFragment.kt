/*
 * Shows a licence-management screen written in Compose and hosted in a fragment. The fragment asks
 * the activity-scoped view model to load licence data when it is created. LicenceManagement
 * collects that state and shows an error view with retry, a loading view, or the success layout.
 * The success layout sits under pull-to-refresh and stacks a purchased-devices card, a
 * used-devices card (with three module cards laid over it when isOpmPlusOrEnterprise is true), an
 * expandable add-ons table, and licence type and expiry rows. Taps that navigate log an analytics
 * event and call back into the fragment, which opens LicenceDetailsFragment with a module name.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calvodex.ncmlib.ui.theme.MENCMTheme
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.viewmodels.LicenceManageViewModel
import androidx.compose.ui.platform.ComposeView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.ErrorView
import com.calvodex.opm.android.utils.ModuleCard
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMTypography
import com.calvodex.opm.android.utils.PuzzlePattern
import com.calvodex.opm.android.utils.isExpired
import com.calvodex.opm.android.viewmodels.AdditionalModule
import com.calvodex.opm.android.viewmodels.LicenseInfo
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

/**
 * Hosts the Compose screen and turns its two callbacks into fragment navigation. It also hides and
 * restores the host activity's chrome around its own lifetime.
 */
class LicenceManagementFragment : BaseFragment() {
    /**
     * Scoped to the host activity rather than this fragment, so the loaded licence state outlives
     * this fragment's view and is the same instance for any fragment of that activity that
     * requests it.
     */
    private val viewModel by activityViewModels<LicenceManageViewModel>()

    /**
     * Returns a ComposeView instead of inflating XML. The first lambda handles module navigation
     * and the second handles the back arrow.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MENCMTheme {
                LicenceManagement(viewModel, { moduleName ->
                    switchContentFragment(LicenceDetailsFragment().apply {
                        arguments = Bundle().apply {
                            // The module name travels under the key moduleName. The values this
                            // screen passes are Network, Server and Storage.
                            putString("moduleName", moduleName)
                        }
                    })
                }, {
                    // Back-arrow handler; it pops the fragment back stack rather than finishing
                    // the activity.
                    fragmentManager.popBackStack()
                })
            }
        }
    }

    /**
     * The fetch sits in onCreate, so it runs once per fragment instance. When only the view is
     * recreated, for example on returning from the details screen, onCreateView runs again without
     * a new fetch, and the screen shows whatever state the view model already holds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.fetchLicenceData()
        super.onCreate(savedInstanceState)
    }


    /**
     * The host must be a SliderBaseActivity; any other host makes these casts throw
     * ClassCastException. It runs on every resume, so the action bar and drawer are hidden again
     * after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as SliderBaseActivity).supportActionBar?.hide()
        (requireActivity() as SliderBaseActivity).hideDrawer()

    }

    /**
     * Shows the action bar hidden in onResume again once the fragment itself is destroyed. Merely
     * leaving the screen for the back stack does not trigger this.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as SliderBaseActivity).supportActionBar?.show()

    }
}

/**
 * Full-width warning strip with a horizontal gradient, an exclamation icon and the given text, all
 * vertically centred.
 */
@Composable
fun CentralBanner(bannerText: String) {
    Row(
        modifier = Modifier.fillMaxWidth().background(
            brush = Brush.horizontalGradient(
                listOf(
                    colorResource(id = R.color.ssl_cert_limit_gradient_start),
                    colorResource(id = R.color.ssl_cert_limit_gradient_end)
                )
            )
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description.
        androidx.compose.material.Icon(
            painter = painterResource(id = R.drawable.exclamation_mark),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .padding(start = 15.dp),
            tint = colorResource(id = R.color.exclamation_mark_color)
        )
        Text(
            text = bannerText,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .padding(start = 5.dp, end = 15.dp),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 14.sp,
                lineHeight = 22.sp
            ),
        )
    }
}

/**
 * Maps the view model's APIResultWrapper state to UI under a Scaffold whose top bar holds only a
 * back arrow.
 */
@Composable
fun LicenceManagement(
    viewModel: LicenceManageViewModel,
    navigateToDetails: (String) -> Unit,
    popBack: () -> Unit
) {
    // One interaction source is shared by the back arrow and the card click handlers. Every
    // clickable here passes a null indication, so none of them shows a ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Recomposes this screen each time licenseData emits a new wrapper.
    val licenseInfoState = viewModel.licenseData.collectAsState()
    // Read directly during composition rather than from observable state, so a change is only
    // picked up when something else triggers recomposition.
    val isOPMPlusOrEnterprise = OPMDelegate.dINSTANCE.isOpmPlusOrEnterprise()

    Scaffold(
        topBar = { TopAppBarContent(interactionSource, popBack) }
    ) { innerPadding ->
        val state = licenseInfoState.value
        // innerPadding keeps content below the top bar, and the grey background fills the space
        // the cards leave uncovered.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.tint_grey))
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Central setups show a banner once a probe is selected and data is no longer loading
            if ((OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) &&
                                         OPMDelegate.dINSTANCE.isProbeSelected == "true" &&
                                         state !is APIResultWrapper.Loading) {
                // Shown above every non-loading state, so an error or success body appears beneath
                // the banner.
                CentralBanner(stringResource(id = R.string.centralBannerLicenseManagement))
            }
            // The branches cover Error, Loading, LoadingMore and Success. LoadingMore renders
            // nothing in the body.
            when(state){
                is APIResultWrapper.Error -> ErrorView(state, true , Modifier.fillMaxSize()) {
                    // Retry runs the same fetch as the initial load in onCreate.
                    viewModel.fetchLicenceData()
                    }
                // Loading is matched by equality rather than with is, so it is a single object.
                APIResultWrapper.Loading -> LoadingView()
                is APIResultWrapper.LoadingMore -> {}
                is APIResultWrapper.Success -> {
                    // Pull-to-refresh reuses fetchLicenceData, the same call as the initial load
                    // and the error retry.
                    SuccessContent(state.data, isOPMPlusOrEnterprise, interactionSource, { viewModel.fetchLicenceData() }, navigateToDetails)
                }
            }
        }
    }
}

/**
 * App bar with an empty title and zero elevation, so it blends with the content below. Only its
 * navigation icon is interactive.
 */
@Composable
private fun TopAppBarContent(
    interactionSource: MutableInteractionSource,
    popBack: () -> Unit
) {
    TopAppBar(
        title = {},
        navigationIcon = {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(id = R.string.back_button_content_desc),
                modifier = Modifier
                    .padding(10.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = popBack
                    ),
                tint = colorResource(id = R.color.top_bar_text)
            )
        },
        backgroundColor = colorResource(id = R.color.top_bar_bg),
        elevation = 0.dp
    )
}

/**
 * Wraps the scrollable content in SwipeDown2Refresh; the lambda's parameter is ignored.
 */
@Composable
private fun SuccessContent(
    info: LicenseInfo,
    isOPMPlusOrEnterprise: Boolean,
    interactionSource: MutableInteractionSource,
    onRefresh: () -> Unit,
    navigateToDetails: (String) -> Unit
) {
    SwipeDown2Refresh(onRefresh) { _ ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The order matters. BottomSection is drawn 35dp upward, so it must follow TopSection
            // to overlap TopSection's trailing spacer.
            TopSection(info, isOPMPlusOrEnterprise, interactionSource, navigateToDetails)
            BottomSection(info)
        }
    }
}

/**
 * Padding comes before background, so the 3dp strip at the bottom shows the parent's grey instead
 * of the surface colour.
 */
@Composable
private fun TopSection(
    info: LicenseInfo,
    isOPMPlusOrEnterprise: Boolean,
    interactionSource: MutableInteractionSource,
    navigateToDetails: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(bottom = 3.dp)
            .background(colorResource(id = R.color.tint_surface)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The count string is displayed exactly as received, without any parsing.
        PurchasedDevicesCard(info.licensedElementsCount)
        UsedDevicesCard(info, isOPMPlusOrEnterprise, interactionSource, navigateToDetails)
        // BottomSection is drawn 35dp higher, so it covers this 25dp spacer plus the 3dp gap below
        // it, and overlaps the card area by 7dp.
        Spacer(modifier = Modifier.height(25.dp))
    }
}

@Composable
private fun PurchasedDevicesCard(count: String) {
    // The first padding acts as an outer margin (15dp sides, 10dp top and bottom). The last
    // padding is inner spacing inside the rounded background.
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 10.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.purchased_dev_bg),
                RoundedCornerShape(8.dp)
            )
            .padding(vertical = 15.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.purchased_devices),
            modifier = Modifier.padding(bottom = 10.dp),
            color = colorResource(id = R.color.text_primary),
            style = OPMTypography.bodyLargeRegular
        )
        Text(
            text = count,
            color = colorResource(id = R.color.text_primary),
            style = OPMTypography.titleLarge
        )
    }
}

/**
 * Stacks the used-devices card and, for isOpmPlusOrEnterprise, the module row in a Box. In that
 * case the card itself does nothing on tap and its border matches its background. Otherwise the
 * card opens the Network details when the used count is not "0".
 */
@Composable
private fun UsedDevicesCard(
    info: LicenseInfo,
    isOPMPlusOrEnterprise: Boolean,
    interactionSource: MutableInteractionSource,
    navigateToDetails: (String) -> Unit
) {
    Box {
        // Extra bottom space leaves room for the module cards drawn over the card's lower edge
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(bottom = if (isOPMPlusOrEnterprise) 37.dp else 0.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.used_dev_bg),
                    RoundedCornerShape(8.dp)
                )
                .clickable(
                    interactionSource,
                    null,
                    onClick = {
                        if (!isOPMPlusOrEnterprise && info.usedElementsCount != "0") {
                            AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.USED_DEVICES_CLICKED)
                            navigateToDetails("Network")
                        }
                    }
                )
                .border(
                    1.dp,
                    if (!isOPMPlusOrEnterprise) colorResource(id = R.color.dashboard_pale_violet)
                    else colorResource(id = R.color.used_dev_bg),
                    RoundedCornerShape(8.dp)
                )
                .padding(top = 15.dp, bottom = if (isOPMPlusOrEnterprise) 57.dp else 15.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.used_devices),
                modifier = Modifier.padding(bottom = 10.dp),
                color = colorResource(id = R.color.text_primary),
                style = OPMTypography.bodyLargeRegular
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1F) lets the number take all width left by the icon. The offset moves
                // only where it is drawn, not its measured slot.
                Text(
                    text = info.usedElementsCount,
                    modifier = Modifier
                        .weight(1F)
                        .offset(x = if (isOPMPlusOrEnterprise) 0.dp else 12.5.dp),
                    color = colorResource(id = R.color.text_primary),
                    style = OPMTypography.titleLarge,
                    textAlign = TextAlign.Center
                )
                // The same condition as the click guard, so the arrow appears exactly when a tap
                // will navigate.
                if (!isOPMPlusOrEnterprise && info.usedElementsCount != "0") {
                    Icon(
                        painter = painterResource(id = R.drawable.expand_right),
                        contentDescription = stringResource(id = R.string.expand_icon_content_desc),
                        modifier = Modifier.padding(end = 5.dp),
                        tint = colorResource(id = R.color.dashboard_pale_violet)
                    )
                }
            }
        }
        // Aligned to the Box's bottom, so the row sits in the 37dp outer bottom padding and rises
        // into the card's 57dp inner bottom padding.
        if (isOPMPlusOrEnterprise) {
            EnterpriseModulesRow(info, Modifier.align(Alignment.BottomCenter), interactionSource, navigateToDetails)
        }
    }
}

/**
 * Three equal-width module cards separated by 10dp spacers. IntrinsicSize.Min sets the row height
 * from the children's minimum intrinsic heights.
 */
@Composable
private fun EnterpriseModulesRow(
    info: LicenseInfo,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    navigateToDetails: (String) -> Unit
) {
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ModuleCard(
            stringResource(id = R.string.network),
            info.networkBundleCount,
            R.color.network_card_border,
            R.color.network_card_bg,
            colorResource(id = R.color.network_card_border),
            Modifier.weight(1F),
            interactionSource,
            {
                // The count is parsed with toInt, which throws NumberFormatException for text such
                // as "" or "1.5". Zero or negative counts make the tap do nothing.
                if (info.networkBundleCount.toInt() > 0) {
                    AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.NETWORK_CLICKED)
                    navigateToDetails("Network")
                }
            }
        )
        // The same 10dp spacer separates each pair of cards.
        Spacer(modifier = Modifier.width(10.dp))
        ModuleCard(
            stringResource(id = R.string.sam),
            info.serverBundleCount,
            R.color.sam_card_border,
            R.color.sam_card_bg,
            colorResource(id = R.color.sam_card_border),
            Modifier.weight(1F),
            interactionSource,
            {
                // This card's label comes from R.string.sam, but it navigates with the module name
                // "Server".
                if (info.serverBundleCount.toInt() > 0) {
                    AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.SAM_CLICKED)
                    navigateToDetails("Server")
                }
            }
        )
        Spacer(modifier = Modifier.width(10.dp))
        ModuleCard(
            stringResource(id = R.string.storage),
            info.storageBundleCount,
            R.color.storage_card_border,
            R.color.storage_card_bg,
            colorResource(id = R.color.storage_card_border),
            Modifier.weight(1F),
            interactionSource,
            {
                // Uses the same positive-count guard as the other two cards, with "Storage" as the
                // destination.
                if (info.storageBundleCount.toInt() > 0) {
                    AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.STORAGE_CLICKED)
                    navigateToDetails("Storage")
                }
            }
        )
    }
}

/**
 * The negative offset draws the whole section 35dp higher without changing its measured size, so
 * 35dp of laid-out space is left empty at the bottom of the scroll column.
 */
@Composable
private fun BottomSection(info: LicenseInfo) {
    Column(
        modifier = Modifier.offset(y = (-35).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Drawn first, so it sits directly above the add-ons card.
            PuzzlePattern()
            AddOnsSection(info.additionalModules)
            LicenseInfoSection(info)
        }
    }
}

/**
 * Collapsible table of add-on names and statuses. The expanded flag uses remember rather than
 * saveable state, so it starts collapsed again after a configuration change or after leaving
 * composition.
 */
@Composable
private fun AddOnsSection(list: List<AdditionalModule>) {
    var expanded by remember { mutableStateOf(false) }
    // Animates the arrow between 0 and 180 degrees, so it points the opposite way while the table
    // is open.
    val rotationAngle by animateFloatAsState(targetValue = if (expanded) 180f else 0f)
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .background(
                color = colorResource(id = R.color.tint_surface),
                RoundedCornerShape(12.dp)
            )
            .padding(vertical = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource, null) {
                    // Toggles on each tap; the analytics event is logged only when the table
                    // opens, not when it closes.
                    expanded = !expanded
                    if (expanded)
                        AppticsEvents.addEvent(ZAEvents.LICENSE_MANAGEMENT.ADD_ON_EXPANDED)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.add_ons),
                modifier = Modifier
                    .weight(1F)
                    .padding(start = 10.dp),
                color = colorResource(id = R.color.text_primary),
                style = OPMTypography.bodyMediumRegular
            )
            Icon(
                painter = painterResource(id = R.drawable.expand_down),
                contentDescription = stringResource(id = R.string.expand_icon_content_desc),
                modifier = Modifier
                    .padding(end = 15.dp)
                    .rotate(rotationAngle),
                tint = Color.Unspecified
            )
        }
        // The header row stays visible; only the header labels and entries animate in and out.
        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 0.68 and 0.32 weights match those in KeyValueViewLM, so headers line up
                    // with the entries beneath them.
                    Text(
                        text = stringResource(id = R.string.name),
                        modifier = Modifier.weight(0.68F),
                        color = colorResource(id = R.color.text_table_header),
                        style = OPMTypography.bodyMediumMedium
                    )
                    Text(
                        text = stringResource(id = R.string.status),
                        modifier = Modifier.weight(0.32F),
                        color = colorResource(id = R.color.text_table_header),
                        style = OPMTypography.bodyMediumMedium
                    )
                }
                // Only the last entry is flagged. For example, three entries give indexes 0, 1 and
                // 2; 2 equals size minus 1, so two dividers are drawn. An empty list shows just
                // the header row.
                list.forEachIndexed { index, it ->
                    KeyValueViewLM(it.displayName, it.nodeValue, index == list.size - 1)
                }
            }
        }
    }
}

/**
 * Emits two separate rounded cards, licence type and then expiry date, into the caller's Column.
 * The first card has an extra 3dp of vertical margin.
 */
@Composable
private fun LicenseInfoSection(info: LicenseInfo) {
    Column(
        modifier = Modifier
            .padding(horizontal = 5.dp, vertical = 3.dp)
            .background(
                color = colorResource(id = R.color.tint_surface),
                RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LicenseInfoRow(
            label = stringResource(id = R.string.license_type),
            value = info.licenseType
        )
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .background(
                color = colorResource(id = R.color.tint_surface),
                RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LicenseInfoRow(
            label = stringResource(id = R.string.expiry_date),
            value = info.expiryDate,
            valueColor = if (isExpired(info.expiryDate)) colorResource(
                id = R.color.text_green
            ) else colorResource(id = R.color.text_red),
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
    }
}

/**
 * A label on the left that fills the remaining width, with the value pinned to the right. The
 * defaults give secondary-coloured text in the style's own font.
 */
@Composable
private fun LicenseInfoRow(
    label: String,
    value: String,
    valueColor: Color = colorResource(id = R.color.text_secondary),
    fontFamily: FontFamily? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier
                .weight(1F)
                .padding(start = 10.dp),
            color = colorResource(id = R.color.text_primary),
            style = OPMTypography.bodyMediumRegular
        )
        // A null fontFamily leaves the style's family in place. Only the expiry row passes
        // roboto_medium.
        Text(
            text = value,
            modifier = Modifier.padding(end = 15.dp),
            color = valueColor,
            fontFamily = fontFamily,
            style = OPMTypography.bodyMediumRegular
        )
    }
}

/**
 * One add-on table row with a divider below it, except for the last row.
 */
@Composable
private fun KeyValueViewLM(key: String, value: String, isTheLastElement: Boolean) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = 11.dp, bottom = if (isTheLastElement) 0.dp else 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = key,
                modifier = Modifier.weight(0.68F),
                color = colorResource(id = R.color.text_secondary),
                style = OPMTypography.bodySmallRegular
            )
            Text(
                text = value,
                modifier = Modifier.weight(0.32F),
                color = colorResource(id = R.color.text_secondary),
                style = OPMTypography.bodySmallRegular
            )
        }
        // Dividers appear only between rows, so none is drawn under the final entry.
        if (!isTheLastElement) {
            Divider(color = colorResource(id = R.color.tint_grey), thickness = 0.7.dp, startIndent = 0.dp)
        }
    }
}
