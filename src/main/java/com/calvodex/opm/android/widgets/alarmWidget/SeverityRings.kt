/*
 * Draws the severity rings of a Glance alarm widget and handles taps on them. Each ring composable
 * uses its label text to pick a count from SeverityVsCount, draws a ring image tinted from
 * colorJsonObject, puts the shortened count on top, and makes the whole area clickable. A tap
 * calls alarmCircleNavigation, which does nothing for a zero count. Otherwise it logs an analytics
 * event, syncs the probe choice into preferences and static holders on central editions, and opens
 * SliderBaseActivity through a PendingIntent that carries the widget's filters.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.widgets.WidgetUpdateHelper
import com.calvodex.opm.android.widgets.model.FiltersApplied
import com.calvodex.opm.android.widgets.model.SeverityVsCount
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.pushnotification.utils.NotificationUtils
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject

@Composable
fun SeverityBox2x2(context: Context,modifier: GlanceModifier, severityVsCountData: SeverityVsCount?, selectedFilters: FiltersApplied,alarmType :String,ringColor : String,text : String,colorJsonObject: JSONObject) {
    // The label decides which count is shown, and any label other than Critical, Attention or
    // Trouble falls to serviceDown. Null data or a non-numeric string gives 0, and a 0 count turns
    // the tap into a no-op.
    val countNumber = when (text) {
        "Critical" -> severityVsCountData?.critical?.toIntOrNull() ?: 0
        "Attention" -> severityVsCountData?.attention?.toIntOrNull() ?: 0
        "Trouble" -> severityVsCountData?.trouble?.toIntOrNull() ?: 0
        else -> {
            severityVsCountData?.serviceDown?.toIntOrNull() ?: 0
        }
    }
    // The click lambda captures countNumber from this composition, so a tap acts on the count that
    // was drawn, not on a newer one.
    Box(modifier = modifier.clickable(rippleOverride = R.drawable.transparent_ripple) {
        alarmCircleNavigation(context,alarmType,selectedFilters,countNumber)
    }, contentAlignment = Alignment.Center) {
        // ringColor is a key into colorJsonObject, and its value must be a string that
        // Color.parseColor accepts, such as a #RRGGBB hex. parseColor throws on anything else, and
        // it runs while the widget is being composed.
        Image(provider = ImageProvider(R.drawable.critical_ring2x2),
            contentDescription = "Hollow circle",
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(ColorProvider(Color(color = android.graphics.Color.parseColor(colorJsonObject.optString(ringColor))))))
        // A fixed 50dp width with centred text keeps the count inside the 2x2 ring. maxLines = 1
        // stops longer values such as "10.0L" from wrapping.
        Text(
            text = formatCount(countNumber),
            modifier = GlanceModifier.width(50.dp),
            style = TextStyle(
                color = ColorProvider(R.color.text_primary),
                fontSize = 14.sp,
                textAlign = TextAlign.Center),
            maxLines = 1)
    }
}

/**
 * This is the variant with a label under the ring, and the caller sets the ring size. The count
 * lookup and the click behaviour are the same as in SeverityBox2x2.
 */
@Composable
fun SeverityCircleBox(context: Context,severityVsCountData: SeverityVsCount?, selectedFilters: FiltersApplied,alarmType: String,ringColor: String,text: String,sizeOfRing : Dp,modifier: GlanceModifier = GlanceModifier,colorJsonObject: JSONObject) {
    val countNumber = when (text) {
        "Critical" -> severityVsCountData?.critical?.toIntOrNull() ?: 0
        "Attention" -> severityVsCountData?.attention?.toIntOrNull() ?: 0
        "Trouble" -> severityVsCountData?.trouble?.toIntOrNull() ?: 0
        else -> {
            severityVsCountData?.serviceDown?.toIntOrNull() ?: 0
        }
    }
        Column(modifier = modifier.clickable(rippleOverride = R.drawable.transparent_ripple) {
            alarmCircleNavigation(context,alarmType,selectedFilters,countNumber)
        }, verticalAlignment = Alignment.CenterVertically, horizontalAlignment = Alignment.CenterHorizontally) {
            // The Box aligns children at CenterStart, but the count text is given the ring's own
            // width and centred alignment, so the number still sits in the middle of the ring.
            Box(contentAlignment = Alignment.CenterStart) {

                Image(provider = ImageProvider(R.drawable.critical_ring),
                    contentDescription = "Hollow circle",
                    modifier = GlanceModifier.size(sizeOfRing),
                    colorFilter = ColorFilter.tint(ColorProvider(color = (Color(color = android.graphics.Color.parseColor(colorJsonObject.optString(ringColor)))))))
                Text(
                    text = formatCount(countNumber),
                    modifier =GlanceModifier.width(sizeOfRing) ,
                    style = TextStyle(
                        color = ColorProvider(R.color.text_primary),
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center
                    ))
            }
            // The same text that chose the count is shown as the caption. It fills the column
            // width and is clipped to one line.
            Text(text = text,
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp, vertical = 5.dp),
                style = TextStyle(
                    color = ColorProvider(R.color.bottom_value_color),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                ),
                maxLines = 1)
        }

}
/**
 * The thresholds are checked from largest to smallest, so the first match wins. For example,
 * 25,000,000 gives 2.5 and "2.5Cr", 1,234,567 gives 12.3 and "12.3L", 1500 gives "1.5K", and 999
 * stays "999". A null argument falls to the else branch, and Kotlin's toString on a nullable turns
 * it into "null".
 */
fun formatCount(number: Int?): String {
    return when {
                number != null && number >= 10000000 -> {
                    "${(number / 10000000.0).format(1)}Cr" // Crores
                }
                number != null && number >= 100000 -> {
                    "${(number / 100000.0).format(1)}L" // Lakhs
                }
                number != null && number >= 1000 -> {
                    "${(number / 1000.0).format(1)}K" // Thousands
                }
                else -> {
            number.toString()
                }
    }

}

/**
 * String.format uses the default locale, so the decimal separator can be a comma on some devices,
 * for example "1,5K".
 */
fun Double.format(digits: Int): String {
    return "%.${digits}f".format(this)
}

/**
 * Known severity names map to numeric codes "1" to "4". Any other input is returned upper-cased,
 * so "Service Down" gives "4" but "service down" gives "SERVICE DOWN".
 */
fun getAlertLevel(input: String): String = when (input) {
    "Critical" -> "1"
    "Trouble" -> "2"
    "Attention" -> "3"
    "Service Down" -> "4"
    else -> input.uppercase()
}

/**
 * This function is the only tap target of both ring composables. alarmType is an upper-case
 * severity name, or empty for the view-more path.
 */
fun alarmCircleNavigation(
    context: Context,
    alarmType: String,
    selectedFilters: FiltersApplied,
    count: Int
){

    // A zero count skips everything, so no analytics event is sent, no preference is written and
    // nothing opens.
    if (count != 0) {
        // Each known alarmType logs its own click event. Unknown values log nothing but still fall
        // through to probe sync and navigation.
        when (alarmType) {
            ""-> {
                AppticsEvents.addEvent(
                    ZAEvents.ALARM_WIDGET.WIDGET_CLICKED,
                    hashMapOf("widgetClicked" to "viewMoreClicked").asJson()
                )
            }
            "TROUBLE"-> {
                AppticsEvents.addEvent(
                    ZAEvents.ALARM_WIDGET.WIDGET_CLICKED,
                    hashMapOf("widgetClicked" to "troubleRingClicked").asJson()
                )
            }
            "CRITICAL"->{
                AppticsEvents.addEvent(
                    ZAEvents.ALARM_WIDGET.WIDGET_CLICKED,
                    hashMapOf("widgetClicked" to "criticalRingClicked").asJson()
                )
            }
            "SERVICE DOWN"->{
                AppticsEvents.addEvent(
                    ZAEvents.ALARM_WIDGET.WIDGET_CLICKED,
                    hashMapOf("widgetClicked" to "serviceDownRingClicked").asJson()
                )
            }
            "ATTENTION"->{
                AppticsEvents.addEvent(
                    ZAEvents.ALARM_WIDGET.WIDGET_CLICKED,
                    hashMapOf("widgetClicked" to "attentionRingClicked").asJson()
                )
            }
        }


        // Probe state is pushed only on central or OPM Plus central enterprise editions. On other
        // editions the stored probe selection is left untouched.
        if (OPMDelegate.dINSTANCE.isCentral() ||OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
            // Because of the ||, either the name or the ID differing from "All Probes" counts as a
            // probe selection.
            if (selectedFilters.selectedProbeName != "All Probes" || selectedFilters.selectedProbeID != "All Probes"){
                // The chosen probe ID is written to preferences and to four static holders. The
                // else branch resets the preferences to "All Probes" and the four holders to null,
                // so all of them agree on one selection.
                OPMDelegate.dINSTANCE.writeSharedPreferences("isProbeSelected",true)
                OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeName",selectedFilters.selectedProbeName)
                OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeID",selectedFilters.selectedProbeID)
                NCMUtil.eeProbeID = selectedFilters.selectedProbeID
                UserInfo.selectOPMProbe(selectedFilters.selectedProbeID )
                OPUtil.eeProbeID  = selectedFilters.selectedProbeID
                NotificationUtils.selectedOPMEEProbeId = selectedFilters.selectedProbeID
            } else {
                OPMDelegate.dINSTANCE.writeSharedPreferences("isProbeSelected",false)
                OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeName","All Probes")
                OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeID","All Probes")
                NCMUtil.eeProbeID = null
                UserInfo.selectOPMProbe(null )
                NotificationUtils.selectedOPMEEProbeId = null
                OPUtil.eeProbeID  = null
            }
            // A failure while refreshing the down-devices widget is swallowed, so the activity
            // still opens.
            try {
                WidgetUpdateHelper.updateAllDownDevicesWidget(context)
            } catch (_: Exception) { }
        }


        // CLEAR_TASK together with NEW_TASK drops the app's existing task, so SliderBaseActivity
        // starts as the new root.
        val alarmIntent = Intent(context, SliderBaseActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("text", "Alarms")
            putExtra("filtertype", alarmType)
            putExtra("timeFilter", selectedFilters.selectedTime)
            putExtra("eventTypeFilter", selectedFilters.selectedEventType)
            putExtra("acknowledgementFilter", selectedFilters.selectedAcknowledgement)
            putExtra("categoryFilter", selectedFilters.selectedCategory)
            // Group extras are sent only when both the ID and the name are something other than
            // "All"; otherwise the receiver sees no group filter at all.
            if (selectedFilters.selectedGroupID != "All" && selectedFilters.selectedGroupName != "All") {
                putExtra("groupID", selectedFilters.selectedGroupID)
                putExtra("groupName", selectedFilters.selectedGroupName)
            }

            // With an empty alarmType, the widget's own severity filter is passed on. Each
            // severity name inside it is replaced by its code, so "Critical,Trouble" becomes
            // "1,2".
            if(alarmType.isEmpty()){
                var selectedSeverity = selectedFilters.selectedSeverity

                // An empty, "null" or "All" filter adds neither viewMoreClicked nor
                // selectedSeverity, so the receiver gets no severity filter from the view-more
                // path.
                if (selectedSeverity.isNotEmpty() && selectedSeverity != "null" && selectedSeverity != "All") {
                    val severityNameToCode = mapOf("Critical" to "1", "Trouble" to "2", "Attention" to "3", "Service Down" to "4")
                    for ((key,value) in severityNameToCode) {
                        if (selectedSeverity.contains(key)) {
                            selectedSeverity = selectedSeverity.replace(key, value)
                        }
                    }
                    putExtra("viewMoreClicked",true)
                    putExtra("selectedSeverity", selectedSeverity)
                }
            }else{
                putExtra("viewMoreClicked",false)
            }
        }


        // Request code 0 with FLAG_UPDATE_CURRENT makes every ring share one PendingIntent for
        // this activity. Each tap replaces its extras with the latest ones before sending.
        val alarms = PendingIntent.getActivity(
            context, 0,alarmIntent , PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // send() throws if the PendingIntent has been cancelled. Here the exception is only
        // printed, and the widget stays as it is.
        try {
            alarms.send()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
