/*
 * Builds a read-only details page for a security rule, a NAT rule or a firewall object from a JSON
 * string passed in the fragment arguments. The fragment keeps only the keys the matching model
 * supports, pulls out a title, and turns every remaining entry into a table row keyed by the raw
 * key and its translated label. Each row holds one or more RowValue items, parsed from JSON or
 * from anchor HTML, and those marked clickable open a full-screen bottom sheet. That sheet is
 * filled by CommonObjectDetailsViewModel.fetchData. OverviewDetailsScreen lays out the header and
 * rows, and ValueColumn picks a renderer for each row by its raw key.
 */
package com.calvodex.fwa.modules.rule_management.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.fwa.R
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.common.object_details.CommonObjectDetailsBottomSheetContent
import com.calvodex.fwa.modules.common.object_details.CommonObjectDetailsViewModel
import com.calvodex.fwa.modules.rule_management.overview.CommonOverviewDetails.Companion.RowValue
import com.calvodex.fwa.modules.rule_management.overview.model.NATRulesModel
import com.calvodex.fwa.modules.rule_management.overview.model.ObjectDetailsModel
import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.utils.ComposeFunctionalitiesFragment
import com.calvodex.fwa.ui.common.utils.ToolbarUtil
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.InteractionListener
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.forEachString
import com.calvodex.mes_utils.common.utils.api_utils.removeAll
import com.calvodex.mes_utils.common.utils.thenIf
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

class CommonOverviewDetails : ComposeFunctionalitiesFragment() {

    /**
     * Public and lateinit, so reading them before onCreate has copied the arguments throws;
     * pageType must be one of the three constants in the companion object for a typed page to be
     * built.
     */
    lateinit var pageType: String;
    lateinit var device: String;
    private var isGroupSelected = false;

    private lateinit var data: String;
    private lateinit var vendor: String;
    private lateinit var rId: String;

    /**
     * The arguments are copied before super.onCreate, so the fields are set before any later
     * lifecycle call such as onCreateView reads them; a missing required string makes the !! throw
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            pageType = args.getString("type")!!
            device = args.getString("device")!!
            isGroupSelected = args.getBoolean("isGroup")
            vendor = args.getString("vendor")!!
            data = args.getString("data")!!
            rId = args.getString("rid")!!
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initComposeFunctionalities(true)

        // An empty data string is treated as an empty object, so JSONObject does not throw; the
        // page then has no rows, but the title lookup below still needs its key.
        val jsonData = JSONObject(data.ifEmpty { "{}" })

        // The supported key list depends on page type, vendor and group selection, and any page
        // type other than the two named ones falls back to the NAT list.
        val supportedParams = when (pageType) {
            SecurityRuleDetails -> SecurityRulesModel.getSupportedParams(vendor, isGroupSelected)

            ObjectDetails -> ObjectDetailsModel.getSupportedParams(isGroupSelected)

            else -> NATRulesModel.getSupportedParams()
        }

        // Only supported keys are copied, so unknown server fields never become rows; keys listed
        // as supported but absent from the data are skipped rather than shown empty.
        val jsonDataWithSupportedValues = JSONObject()
        supportedParams.forEach {
            if (jsonData.has(it)) {
                jsonDataWithSupportedValues.put(it, jsonData.get(it))
            }
        }

        // Each branch removes its title key from the filtered JSON, so the title is shown once in
        // the header and not again as a table row.
        val (itemTitle: String, tableRowData: Map<Pair<String, String>, List<RowValue>>) = when (pageType) {

            SecurityRuleDetails -> {
                // getString throws if rulename is missing, unlike the NAT branch, which tolerates
                // a missing name.
                val itemTitle = jsonDataWithSupportedValues.getString("rulename")
                jsonDataWithSupportedValues.remove("rulename")

                val tableRowData = processRuleTableRowData(
                    jsonData = jsonDataWithSupportedValues,
                    drillDownCols = listOf("rule_src", "rule_dst", "application", "service")
                ) { key ->
                    getPropertyString(key, vendor)
                }

                itemTitle to tableRowData
            }

            ObjectDetails -> {
                val itemTitle = jsonDataWithSupportedValues.getString("objName")
                jsonDataWithSupportedValues.remove("objName")
                // For a single device the resource id is added so processObjectTableRowData can
                // attach it to every assigned-rule link; for a group no rid is added and that
                // lookup gets an empty string.
                if (!isGroupSelected) {
                    jsonDataWithSupportedValues.put("rid", rId)
                }
                val tableRowData = processObjectTableRowData(jsonDataWithSupportedValues)

                itemTitle to tableRowData
            }

            NATRuleDetails -> {
                // The NAT title is optional: an empty name keeps the key out of removal and the
                // header shows no title line.
                val itemTitle = jsonDataWithSupportedValues.optString("NATRULE_NAME", "")
                if (itemTitle.isNotEmpty()) {
                    jsonDataWithSupportedValues.remove("NATRULE_NAME")
                }

                val colsListModelCacheForCurrentDevice = NATRulesModel.colsListModelCacheForCurrentDevice
                val i18Mapping = colsListModelCacheForCurrentDevice?.asI18Mapping()

                // NAT labels come from the cached column model's i18 mapping only when the server
                // build number is at least 128100 and the mapping has the key; otherwise they fall
                // back to getPropertyString like the other page types.
                val tableRowData = processRuleTableRowData(
                    jsonData = jsonDataWithSupportedValues,
                    drillDownCols = NATRulesModel.drillDownSupportedColumns
                ) { key ->
                    if (
                        ServerConfiguration.buildNumber >= 128100L
                        && i18Mapping != null
                        && i18Mapping.contains(key)
                    ) {
                        i18Mapping[key]!!
                    } else {
                        getPropertyString(key, vendor)
                    }
                }

                itemTitle to tableRowData
            }

            else -> "" to mutableMapOf<Pair<String, String>, List<RowValue>>()
        }

        val context = requireContext()
        // The view is built once per onCreateView with the title and rows already computed, so
        // recomposition never re-parses the JSON.
        return ComposeView(context).apply {

            // Disposing on the view tree lifecycle ties the composition to the fragment's view
            // rather than to the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                FWATheme {
                    val viewModel: CommonObjectDetailsViewModel = viewModel()
                    // An empty title becomes null, which tells OverviewDetailsScreen to drop the
                    // title text and promote the device line to the title style.
                    val title = itemTitle.takeIf { it.isNotEmpty() }
                    val toolbarUtil = getToolbarUtil()
                    // Keyed on the fragment, so recompositions reuse one lambda that forwards the
                    // sheet's back handler to setInteractionListenerCallback.
                    val setInteractionListener = remember(this@CommonOverviewDetails) {
                        { interactionListener: InteractionListener ->
                            setInteractionListenerCallback(interactionListener)
                        }
                    }
                    OverviewDetailsScreen(
                        pageType, setInteractionListener,
                        title, tableRowData, isGroupSelected, device,
                        viewModel, toolbarUtil
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Vendors in this list get zone wording for the src_int and dst_int labels instead of
         * interface wording.
         */
        private val zoneVendors = listOf(
            "Paloalto", "SRX Log Format", "HUAWEI", "Netscreen Native", "SonicWall"
        )
        fun getZoneVendors() = zoneVendors


        /**
         * The label comes in two stages: the four IP keys are built from several translated words
         * joined by spaces, and every other key is first mapped to a resource key, then translated
         * by getAPIClientString. A key with no mapping is passed through as it stands, so an
         * unknown column still shows something. A null vendor never matches zoneVendors, so
         * src_int and dst_int fall back to interface labels. objValue is labelled as an address
         * only when objectType is exactly "Network".
         */
        private fun getPropertyString(key: String, vendor: String? = null, objectType: String? = null): String {
            // IP columns are composed from several already translated parts
            when (key) {
                "SRC_IP" -> return FWAUtil.getAPIClientString("opstor.inventory.snapshot.volume.parent") + " " +
                        FWAUtil.getAPIClientString("webclient.ip")
                "DST_IP" -> return FWAUtil.getAPIClientString("webclient.ipsla.rttDashboard.Destination") + " " +
                        FWAUtil.getAPIClientString("webclient.ip")
                "MAPPED_SRC_IP" -> return FWAUtil.getAPIClientString("opstor.inventory.netappsdk.raid.mapped") + " " +
                        FWAUtil.getAPIClientString("opstor.inventory.snapshot.volume.parent") + " " +
                        FWAUtil.getAPIClientString("webclient.ip")
                "MAPPED_DST_IP" -> return FWAUtil.getAPIClientString("opstor.inventory.netappsdk.raid.mapped") + " " +
                        FWAUtil.getAPIClientString("webclient.ipsla.rttDashboard.Destination") + " " +
                        FWAUtil.getAPIClientString("webclient.ip")
            }

            return when (key) {
                "log_level" -> "webclient.fwa.policy.log.level"
                "traffic_shaper" -> "webclient.fwa.policy.traffic.shaper"
                "authetication" -> "webclient.admin.proxy.serverauth"
                "src_int" -> if (zoneVendors.contains(vendor))
                    "webclient.fwa.source.zone" else "webclient.WAN.SourceInterface"

                "objType" -> "webclient.fwa.object.type"
                "action" -> "webclient.admin.traps.action"
                "direction" -> "webclient.inventory.direction"
                "schedule_timeout" -> "webclient.fwa.policy.schedule.timeout"
                "status" -> "Status"
                "schedule" -> "jsp.approval.Schedule"
                "comments" -> "webclient.fwa.comment"
                "assignedRulesValue" -> "webclient.fwa.duplicate.object.associate.rules"
                "nat" -> "NAT"
                "url" -> "URL"
                "utm" -> "UTM"

                "TYPE" -> "webclient.graph.type"
                "type" -> "webclient.common.appmanager.type.text"
                "objValue" -> if (objectType == "Network")
                    "opstor.inventory.address" else "webclient.map.sort.details"

                "Track" -> "fwa.webclient.devicerule.checkpoint.logtrack"
                "logging" -> "Logging"
                "vendorType" -> "Vendor"

                "SRC_INTF" -> "webclient.WAN.SourceInterface"
                "DST_INTF" -> "fwa.webclient.destination.interface"
                "DESCRIPTION" -> "webclient.cctv.description"
                "DST_PORT_TRANSLATION" -> "webclient.fwa.natrules.dst.port.translate"
                "SRC_PORT_TRANSLATION" -> "webclient.fwa.natrules.src.port.translate"
                "log_interval" -> "webclient.fwa.policy.log.interval"

                "rule_dst" -> "NFAWidget.Dst"
                "rule_src" -> "webclient.fault.event.displayName"
                "rulename" -> "webclient.fwa.rule.num.id"
                "application" -> "NFAWidget.App"
                "devname" -> "Device"
                "policyname" -> "webclient.inventory.policyname"
                "Applied_On" -> "webclient.fwa.policy.applied.on"
                "dst_int" -> if (zoneVendors.contains(vendor))
                    "webclient.fwa.destination.zone" else "fwa.webclient.destination.interface"

                "service" -> "fwa.rule.service"

                else -> key
            }.let {
                // Every mapped key, including literal ones such as "Status" or "NAT", goes through
                // getAPIClientString, so the shown label is whatever that lookup returns for it.
                FWAUtil.getAPIClientString(it)
            }
        }

        /**
         * Builds the rows for security and NAT rules in the order forEachString visits the
         * entries, because mutableMapOf keeps insertion order. Only a drill-down column whose
         * value is neither empty nor "-" is parsed for links; every other entry becomes exactly
         * one plain RowValue. That single-value shape is what ValueColumn relies on when it reads
         * list[0].
         */
        private fun processRuleTableRowData(
            jsonData: JSONObject,
            drillDownCols: List<String>,
            fetchPropertyString: (String) -> String,
        ): Map<Pair<String, String>, List<RowValue>> {
            val tableRowData = mutableMapOf<Pair<String, String>, MutableList<RowValue>>()

            jsonData.forEachString { key, data ->
                val propertyString = fetchPropertyString(key)
                val rowValues = mutableListOf<RowValue>()

                if (drillDownCols.contains(key) && data.isNotEmpty() && data != "-") {
                    rowValues.addAll(parseClickableValue(data))
                } else {
                    rowValues.add(RowValue().apply { text = data })
                }

                // The map key pairs the raw key, used by ValueColumn to pick a renderer, with the
                // translated label shown in the left column.
                tableRowData[key to propertyString] = rowValues
            }
            return tableRowData
        }

        /**
         * Builds the rows for object details; the rid, assignedRulesValue and customObjectType
         * entries are read first and then removed so they do not also appear as plain rows.
         */
        private fun processObjectTableRowData(jsonData: JSONObject): Map<Pair<String, String>, MutableList<RowValue>> {
            val tableRowData = mutableMapOf<Pair<String, String>, MutableList<RowValue>>()

            val rid = jsonData.optString("rid")
            val assignedRulesValue = jsonData.optString("assignedRulesValue")
            // Without a customObjectType the type is taken as "Service", which gives objValue the
            // non-address label.
            val customObjectType = jsonData.optString(
                "customObjectType",
                "Service"
            )

            jsonData.removeAll(
                "rid",
                "assignedRulesValue",
                "customObjectType"
            )

            jsonData.forEachString { key, data ->
                val propertyString = getPropertyString(key, objectType = customObjectType)
                tableRowData[key to propertyString] = mutableListOf(
                    RowValue().apply { text = data }
                )
            }

            // A value of "-" means there are no assigned rules and produces a single plain "-"
            // row; any other value is parsed as a JSON array of rule objects.
            if (assignedRulesValue != "-") {
                val propertyKey = "assignedRulesValueTxt"
                val propertyString = getPropertyString("assignedRulesValue")

                val rowValues = mutableListOf<RowValue>()

                val jsonArray = JSONArray(assignedRulesValue)
                // Each rule object becomes a clickable link calling showFWARuleDetail, carrying
                // all its string fields plus the object's rid. For example
                // {"ruleName":"r1","policyName":"p1"} shows "r1 (p1)", and without policyName it
                // shows "r1".
                jsonArray.forEachJsonObject { element ->
                    val rowValue = RowValue()

                    val additional = mutableMapOf<String, String>()
                    element.forEachString { elementKey, data ->
                        additional[elementKey] = data
                    }
                    additional["rId"] = rid

                    val ruleName = additional["ruleName"]
                    val policyName = if (additional.containsKey("policyName"))
                        " (${additional["policyName"]})" else ""
                    rowValue.text = "$ruleName$policyName"

                    rowValue.clickable = true
                    rowValue.functionName = "showFWARuleDetail"
                    rowValue.additional = additional

                    rowValues.add(rowValue)
                }

                // The raw key is assignedRulesValueTxt, not assignedRulesValue, so ValueColumn
                // renders it through the generic branch; the label comes from the
                // assignedRulesValue mapping.
                tableRowData[propertyKey to propertyString] = rowValues
            } else {
                val propertyKey = "assignedRulesValueTxt"
                val propertyString = getPropertyString("assignedRulesValue")
                tableRowData[propertyKey to propertyString] = mutableListOf(RowValue().apply { text = "-" })
            }

            return tableRowData
        }

        /**
         * Chooses the link format by server build number: at 128181 or above the value is read as
         * a JSON array of object descriptors. Below that, only a value that both starts with an
         * anchor tag and ends with a closing one is split into links. Anything else becomes one
         * plain row.
         */
        fun parseClickableValue(value: String): MutableList<RowValue> {
            val rowValues = mutableListOf<RowValue>()
            if (ServerConfiguration.buildNumber >= 128181L) {
                val rowValue = parseClickableJSONString(value)
                rowValues.addAll(rowValue)
            } else {
                if (value.startsWith("<a") && value.endsWith("</a>")) {
                    val parsedRowValues = parseTableRowHTML(value, listOf("<br>", "->", " -> "))
                    rowValues.addAll(parsedRowValues)
                } else {
                    rowValues.add(RowValue().apply { text = value })
                }
            }
            return rowValues
        }

        /**
         * Each JSON object becomes one RowValue, whose shown text defaults to "-" while additional
         * objName defaults to an empty string. isSRCObj and rId are added only for drillable
         * objects, and objDetail only for showObjectDetailsForNAT entries that carry it. If the
         * string is not a JSON array, the catch turns the whole raw value into one plain row.
         */
        private fun parseClickableJSONString(value: String): MutableList<RowValue> {
            val rowValues = mutableListOf<RowValue>()
            try {
                val jsonArrayObj = JSONArray(value)
                jsonArrayObj.forEachJsonObject { jsonObj ->
                    val rowValue = RowValue()
                    rowValue.text = jsonObj.optString("objName", "-")
                    rowValue.clickable = jsonObj.optBoolean("drillAvail")
                    rowValue.functionName = jsonObj.optString("methodName")

                    val additional = mutableMapOf<String, String>()
                    additional["objName"] = jsonObj.optString("objName")
                    if (rowValue.clickable) {
                        additional["isSRCObj"] = jsonObj.optBoolean("isSRCObj").toString()
                        additional["rId"] = jsonObj.optString("resourceID")
                        if (rowValue.functionName == "showObjectDetailsForNAT" && jsonObj.has("objDetail")) {
                            additional["objDetail"] = jsonObj.optString("objDetail")
                        }
                    }
                    rowValue.additional = additional
                    rowValues.add(rowValue)
                }
            } catch (ex: Exception) {
                RowValue().let {
                    it.text = value
                    rowValues.add(it)
                }
            }

            return rowValues
        }

        /**
         * Splits a run of anchor tags joined by one of the delimiters into one RowValue per
         * anchor. The inline blue style is removed first, so the closing quote and bracket after
         * the javascript call sit directly together as parseAnchorTag's pattern expects.
         */
        fun parseTableRowHTML(
            value: String,
            delimiters: List<String>
        ): MutableList<RowValue> {
            val dContacts = mutableListOf<String>()
            var modifiedValue = value.replace(" style=\"color:blue\"", "")

            // Duplicates the closing and opening tags around each delimiter so that
            // every part left after splitting is still a complete anchor tag
            outerloop@ for (contact in delimiters) {
                // For the "<br>" delimiter the joint is </a><br><a, which becomes
                // </a></a><br><a<a. Splitting on the original joint then leaves a whole <a
                // ...>A</a> on the left and <a ...>B</a> on the right.
                val checkValue = "</a>${contact}<a"
                val replaceValue = "</a>${checkValue}<a"

                if (value.contains(checkValue)) {
                    modifiedValue = modifiedValue.replace(checkValue, replaceValue)
                    dContacts += checkValue
                    continue@outerloop
                }
            }

            val rowValues = mutableListOf<RowValue>()

            // With no delimiter found, dContacts is empty, split returns the whole string, and a
            // single anchor is parsed.
            val parts = modifiedValue.split(*dContacts.toTypedArray())
            parts.forEach { part ->
                val rowValue = parseAnchorTag(part)
                rowValues += rowValue
            }
            return rowValues
        }

        /**
         * Group 1 is the javascript function name; group 2 lazily takes the arguments up to the
         * closing sequence; group 3 is the rest up to </a>, which starts with that sequence, so
         * removePrefix leaves only the link text. For javascript:showObj('o1','x','12','true')
         * with text o1, the arguments split on "','" give 'o1, x, 12 and true'. Trimming quotes
         * yields objName o1, rId 12 and isSRCObj true; the second argument is not used.
         */
        private fun parseAnchorTag(html: String): RowValue {
            val regex = "<a href=\"javascript:(\\w+)\\((.*?(?=\\)\">))(.*)</a>"
            val pattern = Pattern.compile(regex)
            // Quoting this.target turns it into an ordinary quoted argument, so the split on "','"
            // separates it from its neighbours like the others.
            val matcher = pattern.matcher(html.replace("this.target", "'this.target'"))
            if (matcher.find()) {
                try {
                    val functionName = matcher.group(1)!!
                    val functionParam = matcher.group(2)!!.split("','")
                    val finalPart = matcher.group(3)!!
                    val spanText = finalPart.removePrefix(")\">")

                    return RowValue().apply {
                        text = spanText
                        clickable = true
                        this.functionName = functionName

                        val additionalBuilder = mutableMapOf<String, String>()
                        additionalBuilder["objName"] = functionParam[0]
                            .removePrefix("'").removeSuffix("'")
                        additionalBuilder["rId"] = functionParam[2]
                            .removePrefix("'").removeSuffix("'")
                        additionalBuilder["isSRCObj"] = functionParam[3]
                            .removePrefix("'").removeSuffix("'")

                        // The seventh argument is read as objDetail only for
                        // showObjectDetailsForNAT calls that have exactly seven arguments.
                        if (functionName == "showObjectDetailsForNAT" && functionParam.size == 7) {
                            additionalBuilder["objDetail"] = functionParam[6]
                                .removePrefix("'").removeSuffix("'")
                        }

                        additional = additionalBuilder
                    }
                } catch (e: Exception) {
                    // Malformed anchor: shown as plain text below
                }
            }

            // Reached when the pattern does not match or when fewer than four arguments make an
            // index fail; the raw HTML is then shown as plain, non-clickable text.
            return RowValue().apply {
                text = html
            }
        }

        /**
         * Mutable cell value: text is what is drawn; clickable makes it blue and tappable;
         * functionName and additional are passed to CommonObjectDetailsViewModel.fetchData when
         * tapped.
         */
        class RowValue {
            var clickable = false
            var text = ""
            var additional = mapOf<String, String>()
            var functionName = ""
        }

        /**
         * OverviewDetailsScreen compares pageType against these same string literals written out,
         * so changing a value here means changing those matches too.
         */
        const val SecurityRuleDetails = "security_rule"
        const val NATRuleDetails = "nat_rule"
        const val ObjectDetails = "object_detail"
    }
}

/**
 * Draws the toolbar, a header with the optional title and the device or group name, then one row
 * per map entry, label on the left and values on the right. Row order is the map's iteration
 * order. Tapping a clickable value logs an analytics event for the page type and starts the fetch.
 * It then opens a full-screen bottom sheet on the same view model.
 */
@Composable
fun OverviewDetailsScreen(
    pageType: String,
    addOnBackPressedCallback: (InteractionListener) -> Unit,
    itemTitle: String?,
    tableRowData: Map<Pair<String, String>, List<RowValue>>,
    isGroup: Boolean,
    device: String,
    viewModel: CommonObjectDetailsViewModel,
    toolbarUtil: ToolbarUtil
) {
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    // Created once with the density and focus manager of the first composition, so the same sheet
    // host serves every drill-down on this screen.
    val bottomSheetHost: BottomSheetHost = remember {
        BottomSheetHost(
            density = density,
            focusManager = focusManager
        )
    }

    // Runs once per composition lifetime, handing the sheet's default back handler to the fragment
    // so back presses go through the sheet host.
    LaunchedEffect(Unit) {
        addOnBackPressedCallback(bottomSheetHost.defaultBackPressHandler)
    }

    bottomSheetHost.SheetClosure {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(FWAColors.tintGrey),
        ) {
            val titlePage = when (pageType) {
                "security_rule" -> "Security Rule"
                "object_detail" -> "Object"
                "nat_rule" -> "NAT Rule"
                else -> "Overview"
            }
            toolbarUtil.CustomToolbar(
                Modifier.fillMaxWidth(), "$titlePage Details"
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(FWAColors.tintSurface)
                    .padding(15.dp)
            ) {
                itemTitle?.let {
                    Text(
                        it,
                        color = FWAColors.textPrimary,
                        style = FWATypography.titleTextStyle
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = if (isGroup) R.drawable.ic_device_group else R.drawable.ic_device),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )

                    Text(
                        (if (isGroup) "Group" else "Device") + ": " + device,
                        modifier = Modifier.padding(start = 5.dp),
                        color = FWAColors.textPrimary,
                        style = if (itemTitle != null) FWATypography.subtitleTextStyle else FWATypography.titleTextStyle
                    )
                }
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .padding(top = 3.dp, bottom = 50.dp)
                    .background(
                        FWAColors.tintSurface,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(),
            ) {
                // A new click listener is made for each row so the sheet title can use that row's
                // label, such as "Source Details" for a row labelled Source.
                tableRowData.entries.forEachIndexed { index, pairListEntry ->

                    val objClickListener = { itemName: String, map: Map<String, String>,fnName:String ->
                        when (pageType) {
                            "security_rule" -> FWAUtil.callback?.addEventToApptics(
                                ZAEvents.RULE_MANAGEMENT_OVERVIEW.SECURITY_RULES_DRILL_DOWN_CLICKED
                            )
                            "object_detail" -> FWAUtil.callback?.addEventToApptics(
                                ZAEvents.RULE_MANAGEMENT_OVERVIEW.OBJECT_DETAILS_DRILL_DOWN_CLICKED
                            )
                            "nat_rule" -> FWAUtil.callback?.addEventToApptics(
                                ZAEvents.RULE_MANAGEMENT_OVERVIEW.NAT_RULES_DRILL_DOWN_CLICKED
                            )
                        }

                        val runFunction = {
                            viewModel.fetchData(
                                fnName,
                                map,
                                device,
                                isGroup
                            )
                        }
                        runFunction()
                        bottomSheetHost.showBottomSheet(
                            isFullScreen = true,
                            canDismiss = false,
                            dragDismissal = BottomSheetHost.DragDismissal.ENABLED
                        ) { modifier ->
                            CommonObjectDetailsBottomSheetContent(
                                modifier = modifier,
                                viewModel = viewModel,
                                fetch = runFunction,
                                title = "${pairListEntry.key.second} Details",
                                itemName = itemName,
                                closeIconClicked = bottomSheetHost.hideBottomSheet
                            )
                        }
                    }

                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        TableText(
                            pairListEntry.key.second,
                            Modifier
                                .weight(1f)
                                .padding(start = 15.dp)
                        )

                        ValueColumn(
                            Modifier.weight(1f),
                            pairListEntry.key,
                            pairListEntry.value,
                            objClickListener
                        )
                    }
                    // Dividers go only between rows, so the last row has none; with three rows,
                    // dividers follow rows 0 and 1.
                    if (index != tableRowData.size - 1) {
                        ListItemDivider(
                            Modifier.fillMaxWidth(),
                            getDividerThickness(2f)
                        )
                    }
                }
            }
        }
    }

}

/**
 * Picks a renderer by raw key: status, logging and action values are mapped to fixed words, port
 * translations are drawn as arrow pairs, and every other key lists its values, clickable ones as
 * links. The fixed-word branches read only list[0], which holds for plain rows since those always
 * carry one value.
 */
@Composable
private fun ValueColumn(
    modifier: Modifier,
    pair: Pair<String, String>,
    list: List<RowValue>,
    objClickListener: (String, Map<String,String> ,String) -> Unit
) {
    when (pair.first) {
        "status", "STATUS" -> {
            // Both status and STATUS are handled so rule status rows from either casing render as
            // Active in green or Inactive in the disabled colour.
            val status = SecurityRulesModel.getActiveStatus(list[0].text)
            Text(
                text = if (status) "Active" else "Inactive",
                modifier = modifier.padding(
                    PaddingValues(
                        start = 0.dp,
                        top = 11.dp,
                        end = 15.dp,
                        bottom = 11.dp
                    )
                ),
                color = if (status) FWAColors.textGreen else FWAColors.textDisabled,
                fontSize = 14.sp,
                fontFamily = FWATypography.fontFamilyRobotoMedium
            )
        }

        in listOf("logging", "action") -> {
            val rowValue = list[0]
            if (pair.first == "logging") TableText(
                if (SecurityRulesModel.getLogging(rowValue.text)) "Enabled" else "Disabled",
                modifier
            )
            else if (pair.first == "action") TableText(
                SecurityRulesModel.getAction(rowValue.text),
                modifier
            )
        }

        in listOf("SRC_PORT_TRANSLATION", "DST_PORT_TRANSLATION") -> {
            // With one value the translation is shown like any other row; the arrow layout is used
            // only when there are at least two values.
            if (list.size > 1) {
                // Values come in pairs, shown side by side with an arrow between them
                Column(modifier = modifier) {
                    // chunked(2) pairs consecutive values, and the arrow is drawn after the first
                    // of each pair; four values a, b, c, d give the lines "a → b" and "c → d".
                    list.chunked(2).forEach {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            it.forEachIndexed() { index, row ->
                                tableTextRenderer(
                                    objClickListener,
                                    row,
                                    PaddingValues(
                                        start = 0.dp,
                                        top = 15.dp,
                                        end = 0.dp,
                                        bottom = 15.dp
                                    )
                                )()

                                if (index == 0) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_arrow_right_long),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(horizontal = 10.dp)
                                            .size(24.dp),
                                        tint = FWAColors.textTertiary
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                Column(modifier = modifier) {
                    list.forEach { row ->
                        tableTextRenderer(objClickListener, row)()
                    }
                }
            }
        }

        else -> {
            Column(modifier = modifier) {
                list.forEach { row ->
                    tableTextRenderer(objClickListener, row)()
                }
            }

        }
    }
}

/**
 * Returns a composable lambda rather than drawing directly, so callers invoke it with () inside
 * their own layout. Text that is blank after trimming shows "-". A tap still reports the untrimmed
 * text with the value's additional map and function name.
 */
private fun tableTextRenderer(
    objClickListener: (String, Map<String,String>,String) -> Unit,
    rowValue: RowValue,
    paddingValues: PaddingValues = PaddingValues(
        start = 0.dp,
        top = 11.dp,
        end = 15.dp,
        bottom = 11.dp
    )
) = @Composable {
    val data = rowValue.text.trim().ifEmpty { "-" }
    TableText(
        data,
        Modifier,
        paddingValues,
        if (rowValue.clickable) {
            {
                objClickListener(rowValue.text, rowValue.additional, rowValue.functionName)
            }
        } else {
            null
        }
    )
}

/**
 * Shared text cell: "<br>" in the text becomes a line break, and a non-null onClick makes the cell
 * tappable with no press indication and draws it in the button colour instead of the primary text
 * colour.
 */
@Composable
private fun TableText(
    text: String,
    modifier: Modifier,
    paddingValues: PaddingValues = PaddingValues(start = 0.dp, top = 11.dp, end = 15.dp, bottom = 11.dp),
    onClick: (() -> Unit)? = null
) {
    Text(
        text.replace("<br>", "\n"), modifier.padding(paddingValues)
            .let {
                // thenIf adds the click modifier only when there is a handler, so the !! inside
                // runs only when onClick is set.
                it.thenIf(
                    onClick != null,
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onClick!!()
                    }
                )
            },
        color = onClick?.let { FWAColors.themeButton1 } ?: FWAColors.textPrimary,
        style = FWATypography.contentTextStyle
    )
}
