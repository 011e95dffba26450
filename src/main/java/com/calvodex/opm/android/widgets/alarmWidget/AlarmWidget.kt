/*
 * Draws a home-screen Glance widget for one placed widget instance. It summarises alarms by
 * severity and, when there is room, lists up to ten alarm entries. provideGlance reads a
 * severity-to-colour JSON object and passes it to Content. Content collects the shared list
 * published by AlarmRepository, picks the entry whose glanceId matches the widget being drawn, and
 * branches on that entry's state. Login, loading, failure and no-network states get fixed screens.
 * Any other state gets one of seven size-dependent layouts, and each of those ends in a
 * BottomNavBar whose action comes from alarmManualRefresh and carries the entry's current filters,
 * while showConvertedTime turns the stored time filter into the header label.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.preference.PreferenceManager
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalGlanceId
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.components.Scaffold
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.LoginActivity
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.widgets.WidgetSizes
import com.calvodex.opm.android.widgets.downDevicesWidget.BottomNavBar
import com.calvodex.opm.android.widgets.model.FiltersApplied
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup
import com.calvodex.opm.android.widgets.model.StateGroup
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no data fields besides sizeMode. Each composition reads the per-widget entry from the
 * repository flow, so two placed widgets share this class but render from different list entries,
 * told apart by their GlanceId.
 */
class AlarmWidget : GlanceAppWidget() {
    /**
     * Responsive mode composes Content once for each size in WidgetSizes.allSizes and lets the
     * launcher show the closest fit. LocalSize.current inside Content is therefore one of those
     * declared sizes, not the exact cell size. The size ranges tested in the layout branches must
     * line up with the sizes declared there, and a size that falls in none of the ranges ends up
     * in the final 2x2 fallback.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(WidgetSizes.allSizes)

    /**
     * Packs all nine filter fields of the given FiltersApplied into an Action, so a tap reloads
     * with exactly the filters currently shown. The probe ID travels under
     * AlarmParams.selectedProbe, so whatever reads the parameters must use that same key. A fresh
     * Action is built on every call, and the call is made during each composition of every branch
     * that shows a BottomNavBar.
     */
    fun alarmManualRefresh(selectedFilters: FiltersApplied): Action {
        // actionRunCallback takes an ActionCallback type. When the click arrives, Glance creates
        // an instance of it and passes these parameters to its onAction, together with the context
        // and this widget's GlanceId.
        return actionRunCallback<ManualReloadMechanismAlarms>(
            actionParametersOf(
                AlarmParams.selectedTime to selectedFilters.selectedTime,
                AlarmParams.selectedEventType to selectedFilters.selectedEventType,
                AlarmParams.selectedAcknowledgement to selectedFilters.selectedAcknowledgement,
                AlarmParams.selectedCategory to selectedFilters.selectedCategory,
                AlarmParams.selectedProbe to selectedFilters.selectedProbeID,
                AlarmParams.selectedProbeName to selectedFilters.selectedProbeName,
                AlarmParams.selectedGroupName to selectedFilters.selectedGroupName,
                AlarmParams.selectedGroupID to selectedFilters.selectedGroupID,
                AlarmParams.selectedSeverity to selectedFilters.selectedSeverity
            )
        )
    }

    /**
     * Chooses the whole widget tree from two inputs: the repository entry for this GlanceId, and
     * LocalSize. The entry's state picks one of six cases. Only the last case (any state value not
     * named in the when) reads alarm data and then uses the size to pick a layout. colorJsonObject
     * must hold a colour string that Color.parseColor accepts under each key the alarm list looks
     * up, "1" to "5".
     */
    @Composable
    fun Content(
        context: Context,
        colorJsonObject: JSONObject,
    ) {
        // Read once at the top so the title bar and every layout branch test the same size; in
        // Responsive mode this is the declared size currently being composed.
        val localSize = LocalSize.current
        // remember keeps the same repository reference across recompositions instead of reading
        // INSTANCE again each time this function reruns.
        val repository = remember { AlarmRepository.INSTANCE }
        // collectAsState subscribes to the repository's list and recomposes this function whenever
        // a new list is emitted, which is how loads finished elsewhere reach the widget. Until the
        // first emission the value is the empty list given here, so the find below returns null
        // and the widget shows either the login prompt or the Loading screen.
        val allData by repository.alarmWidgetList.collectAsState(emptyList())
        // Each placed widget has its own GlanceId. The repository list can hold entries for
        // several widgets at once, and this id ties one of them to the widget being drawn.
        val glanceId = LocalGlanceId.current
        // find returns the first entry whose glanceId equals this one, or null if none does. If
        // the list held two entries for the same id, only the earlier one would ever be shown.
        val uniqueGlanceData = allData.find { it.glanceId == glanceId }

        // The subject is null in three cases: there is no entry for this widget, the entry's state
        // holder is null, or the holder's value is null. All three go to the null branch. Every
        // other branch reads uniqueGlanceData directly, since reaching it means the entry exists.
        when (uniqueGlanceData?.state?.value) {
            // With no state to show, the login flag decides between a login prompt and a Loading
            // screen. Example: when the preference has never been written, getBoolean returns the
            // false default and the prompt is shown. Once "loginvalue" is true, the same empty
            // repository list shows Loading instead.
            null -> {
                // Read from default shared preferences inside composition and not cached, so a
                // changed flag is picked up the next time this widget recomposes.
                val login = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("loginvalue", false)
                if (!login) {
                    // The title bar here matches every other non-data state: a fixed one-line
                    // "Alarms" heading with the same padding as the data layouts.
                    Scaffold(
                        modifier = GlanceModifier.fillMaxSize(),
                        horizontalPadding = 0.dp,
                        backgroundColor = ColorProvider(R.color.widget_background),
                        titleBar = {
                            Row(
                                modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                                verticalAlignment = Alignment.Top
                            ) {
                                // This fixed title appears in all five non-data screens; only the
                                // data layouts replace it with the selected group name.
                                Text(
                                    text = "Alarms",
                                    modifier = GlanceModifier.padding(start = 5.dp),
                                    style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                    maxLines = 1
                                )
                            }
                        }
                    ) {
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            // The outer Column has this single child, and defaultWeight gives it
                            // all of the height, so its own alignment centres the prompt both
                            // ways.
                            Column(
                                modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "Login to continue",
                                    modifier = GlanceModifier.clickable(
                                        actionStartActivity(Intent(context, LoginActivity::class.java).apply {
                                            // CLEAR_TASK only has effect together with NEW_TASK.
                                            // The pair makes LoginActivity the root of a fresh
                                            // task and discards whatever activities that task
                                            // already held. NEW_TASK is also needed because the
                                            // widget starts the activity from outside any
                                            // activity.
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        })
                                    ),
                                    style = TextStyle(color = ColorProvider(R.color.selected_text_color), fontSize = 14.sp, textAlign = TextAlign.Center),
                                )
                            }
                        }
                    }
                } else {
                    // Logged in but no usable state for this widget yet. This draws the same
                    // Loading layout as the LOADING state, with no refresh bar.
                    Scaffold(
                        modifier = GlanceModifier.fillMaxSize(),
                        horizontalPadding = 0.dp,
                        backgroundColor = ColorProvider(R.color.widget_background),
                        titleBar = {
                            Row(
                                modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = "Alarms",
                                    modifier = GlanceModifier.padding(start = 5.dp),
                                    style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                    maxLines = 1
                                )
                            }
                        }
                    ) {
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(text = "Loading")
                        }
                    }
                }
            }
            // Explicit loading state published for this widget's entry. It draws the same screen
            // as the logged-in null case and offers no BottomNavBar, so there is nothing to tap
            // until the state changes.
            StateGroup.LOADING -> {
                Scaffold(
                    modifier = GlanceModifier.fillMaxSize(),
                    horizontalPadding = 0.dp,
                    backgroundColor = ColorProvider(R.color.widget_background),
                    titleBar = {
                        Row(
                            modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "Alarms",
                                modifier = GlanceModifier.padding(start = 5.dp),
                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                maxLines = 1
                            )
                        }
                    }
                ) {
                    Column(
                        modifier = GlanceModifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(text = "Loading")
                    }
                }
            }
            // The entry exists but is marked logged out. Unlike the null branch, no preference is
            // checked, so this prompt appears even while "loginvalue" is still true.
            StateGroup.LOGGED_OUT -> {
                Scaffold(
                    modifier = GlanceModifier.fillMaxSize(),
                    horizontalPadding = 0.dp,
                    backgroundColor = ColorProvider(R.color.widget_background),
                    titleBar = {
                        Row(
                            modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "Alarms",
                                modifier = GlanceModifier.padding(start = 5.dp),
                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                maxLines = 1
                            )
                        }
                    }
                ) {
                    Column(modifier = GlanceModifier.fillMaxSize()) {
                        Column(
                            modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "Login to continue",
                                modifier = GlanceModifier.clickable(
                                    actionStartActivity(Intent(context, LoginActivity::class.java).apply {
                                        // Same flag pair as the null-branch prompt, so both routes
                                        // into LoginActivity reset its task the same way.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    })
                                ),
                                style = TextStyle(color = ColorProvider(R.color.selected_text_color), fontSize = 14.sp, textAlign = TextAlign.Center),
                            )
                        }
                    }
                }
            }
            // A failed load keeps the entry and its filters. The message and a refresh bar are
            // shown together, and tapping refresh retries with the filters that failed.
            StateGroup.FAILURE -> {
                Scaffold(
                    modifier = GlanceModifier.fillMaxSize(),
                    horizontalPadding = 0.dp,
                    backgroundColor = ColorProvider(R.color.widget_background),
                    titleBar = {
                        Row(
                            modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "Alarms",
                                modifier = GlanceModifier.padding(start = 5.dp),
                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                maxLines = 1
                            )
                        }
                    }
                ) {
                    // Read before the layout so both the failure text and the BottomNavBar use
                    // this widget entry's filters.
                    val filtersApplied = uniqueGlanceData.filtersApplied
                    Column(modifier = GlanceModifier.fillMaxSize()) {
                        Column(
                            modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // toString turns failureMessage into display text whatever its
                            // declared type, and the result is centred in the weighted column
                            // above the bar.
                            Text(
                                text = uniqueGlanceData.failureMessage.toString(),
                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 14.sp, textAlign = TextAlign.Center)
                            )
                        }
                        // Passes the current clock time in milliseconds, whereas the data layouts
                        // pass the stored lastUpdatedTime. The first argument here is therefore
                        // the moment of drawing, not of the last load. The second argument is
                        // true, as in every call in this file.
                        BottomNavBar(System.currentTimeMillis(), true, alarmManualRefresh(filtersApplied))
                    }
                }
            }
            // A network failure gets a fixed message instead of failureMessage. Otherwise it
            // matches the FAILURE layout, including the refresh bar built from this entry's
            // filters.
            StateGroup.NO_NETWORK -> {
                Scaffold(
                    modifier = GlanceModifier.fillMaxSize(),
                    horizontalPadding = 0.dp,
                    backgroundColor = ColorProvider(R.color.widget_background),
                    titleBar = {
                        Row(
                            modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "Alarms",
                                modifier = GlanceModifier.padding(start = 5.dp),
                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                maxLines = 1
                            )
                        }
                    }
                ) {
                    val filtersApplied = uniqueGlanceData.filtersApplied
                    Column(modifier = GlanceModifier.fillMaxSize()) {
                        Column(
                            modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "No network",
                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 14.sp, textAlign = TextAlign.Center)
                            )
                        }
                        // Same current-time argument as the FAILURE bar, so in this state the
                        // value never comes from lastUpdatedTime.
                        BottomNavBar(System.currentTimeMillis(), true, alarmManualRefresh(filtersApplied))
                    }
                }
            }
            else -> {
                // Any state value not handled above falls through to here and is drawn as data.
                // alarmWidgetDataFinal may be null. In that case severityVsCount and
                // alarmWidgetData are both null, the boxes and circles receive a null count map,
                // and the list sections draw nothing.
                val severityVsCount = uniqueGlanceData.alarmWidgetDataFinal?.severityVsCount
                // lastUpdatedTime is a nullable holder. A missing holder and a null value both
                // become 0L, so BottomNavBar always receives a number, and that number is zero
                // when neither is set.
                val lastUpdatedTime = uniqueGlanceData.lastUpdatedTime?.value ?: 0L
                val filtersApplied = uniqueGlanceData.filtersApplied
                val alarmWidgetData = uniqueGlanceData.alarmWidgetDataFinal?.alarmWidgetData
                // Used only by the probe line in the title bar; the list rows read the probe
                // fields from filtersApplied directly.
                val selectedProbeName = filtersApplied.selectedProbeName
                // The title bar holds the group title, an optional probe line and, on wide sizes,
                // the time-filter label. showConvertedTime is evaluated once each time the title
                // bar composes.
                Scaffold(
                    modifier = GlanceModifier.fillMaxSize(),
                    horizontalPadding = 0.dp,
                    backgroundColor = ColorProvider(R.color.widget_background),
                    titleBar = {
                        val convertedTime = showConvertedTime(uniqueGlanceData)
                        Row(
                            modifier = GlanceModifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp).fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalAlignment = Alignment.Top
                        ) {
                            Column(
                                modifier = GlanceModifier.padding(start = 5.dp).defaultWeight(),
                                verticalAlignment = Alignment.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Group name "All" is shown as Alarms; any other group name is
                                // shown as it is. Example: group "All" gives Alarms, and group
                                // "Servers" gives Servers.
                                Text(
                                    text = if (filtersApplied.selectedGroupName == "All") "Alarms" else filtersApplied.selectedGroupName,
                                    style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 16.sp, fontWeight = FontWeight.Medium),
                                    maxLines = 1
                                )
                                // The probe line appears only when OPMDelegate reports one of
                                // these two modes. The same check decides whether list rows pass
                                // the probe name and ID to the details screen.
                                if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                                    // The stored probe name may be the literal text "null"
                                    val probeName = if (selectedProbeName == "null") null else selectedProbeName
                                    // A null probe name and the text "null" both show as All
                                    // Probes; any other stored value is printed unchanged on one
                                    // line.
                                    Text(
                                        text = probeName ?: "All Probes",
                                        style = TextStyle(color = ColorProvider(R.color.text_secondary), fontSize = 11.sp, fontWeight = FontWeight.Normal),
                                        maxLines = 1
                                    )
                                }
                            }
                            // The test is strictly greater than 190dp, so the 170 to 190dp-wide
                            // layouts never show the time label and every wider size does. When
                            // selectedTime is not one of the map's codes, showConvertedTime
                            // returns null and the label falls back to All Time.
                            if (localSize.width > 190.dp) {
                                Text(
                                    text = convertedTime ?: "All Time",
                                    modifier = GlanceModifier.padding(start = 5.dp),
                                    style = TextStyle(color = ColorProvider(R.color.bottom_value_color), fontSize = 13.sp),
                                    maxLines = 1
                                )
                            }
                        }
                    }
                ) {
                    // Layout variant chosen from the widget's current size
                    if (localSize.width in 170.dp..190.dp && localSize.height in 170.dp..190.dp) {
                        // Branches are tried from top to bottom and the first match wins, which
                        // matters where ranges share an edge. Width 320 with height 180 matches
                        // the width >= 320 branch before the 250 to 320 one. Width 320 with height
                        // 300 skips both >= 320 branches and lands in the 250 to 320 square. A
                        // size such as 200 by 180 matches no range and takes the final 2x2 branch.
                        // This first branch is the small square: a 2x2 grid of boxes whose rows
                        // and cells share space equally through defaultWeight.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = GlanceModifier.fillMaxSize().defaultWeight(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A row is emitted only if at least one of its two boxes will be,
                                // so an empty weighted row never takes half the height. Example:
                                // with only Critical selected, the first row holds one box that
                                // takes the full width. The second row is skipped, and the first
                                // row gets all of the weighted height.
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    Row(
                                        modifier = GlanceModifier.fillMaxWidth().defaultWeight().padding(bottom = 7.5.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                            // The last four arguments are the upper-case label,
                                            // the severity key "1" to "4" (the same key the alarm
                                            // list uses for colour lookups), the severity name as
                                            // it appears in filters and status strings, and the
                                            // colour map.
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", colorJsonObject)
                                        }
                                        if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", colorJsonObject)
                                        }
                                    }
                                }
                                // Second row: Attention and Service Down, following the same rule
                                // that a row is added only when one of its boxes is.
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    Row(
                                        modifier = GlanceModifier.fillMaxWidth().defaultWeight().padding(bottom = 7.5.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", colorJsonObject)
                                        }
                                        if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", colorJsonObject)
                                        }
                                    }
                                }
                            }
                            // Passes lastUpdatedTime, which is 0 when unknown, together with the
                            // refresh action built from the same filters this layout was drawn
                            // with.
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    } else if (localSize.width in 170.dp..190.dp && localSize.height in 250.dp..320.dp) {
                        // Tall narrow size: the selected boxes are stacked in one column, each
                        // with defaultWeight, so they split the height equally. With two
                        // severities selected, each box gets half.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The display order Critical, Trouble, Attention, Service Down is
                                // fixed by the order of these checks, not by the order of values
                                // in selectedSeverity.
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", colorJsonObject)
                                }
                            }
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    } else if (localSize.width >= 320.dp && localSize.height in 170.dp..190.dp) {
                        // Wide and short: one row of circles that takes all the height above the
                        // bar, with 70.dp passed as SeverityCircleBox's size argument.
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            Row(
                                modifier = GlanceModifier.fillMaxWidth().defaultWeight().padding(vertical = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                    // Each selected severity adds one weighted cell, so the row
                                    // splits its width equally among however many of the four are
                                    // selected; with three selected, each gets a third.
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                            }
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    } else if (localSize.width >= 320.dp && localSize.height >= 320.dp) {
                        // Large square: circles on top, then up to ten alarms in a scrolling list,
                        // then the bar. Unlike the short wide layout, the circle row has no
                        // weight, so the list absorbs the spare height.
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            Row(
                                modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", 70.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                            }
                            // When the entry carries no alarm list at all, neither the list nor
                            // the No alarms message is drawn. That message appears only for a list
                            // that exists but is empty.
                            if (alarmWidgetData != null) {
                                // take(10) keeps at most the first ten elements in list order.
                                // Example: a list of 3 gives 3 rows, and a list of 25 gives 10
                                // rows plus the View More item.
                                val topAlarms = alarmWidgetData.take(10)
                                // An empty list draws a centred message in a weighted column, so
                                // the bar stays at the bottom as it would under a list.
                                if (topAlarms.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "No alarms",
                                            style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 14.sp, textAlign = TextAlign.Center)
                                        )
                                    }
                                } else {
                                    // LazyColumn scrolls inside the widget. Its rows are built by
                                    // index from topAlarms, so every index stays below
                                    // topAlarms.size.
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
                                        items(topAlarms.size) { index ->
                                            val statusStr = topAlarms[index].statusStr
                                            Column(modifier = GlanceModifier.fillMaxWidth().padding(start = 15.dp)) {
                                                // Tapping a row opens SliderBaseActivity on the
                                                // alarm details screen, with transparent_ripple as
                                                // the row's ripple drawable.
                                                Column(
                                                    modifier = GlanceModifier.fillMaxWidth().clickable(
                                                        actionStartActivity(Intent(context, SliderBaseActivity::class.java).apply {
                                                            // Same new-task and clear-task pair as the login
                                                            // prompt: the details screen starts as the root of a
                                                            // fresh task, with nothing behind it.
                                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                            putExtra("text", "AlarmDetails")
                                                            // The alarm's entity is sent in string form under
                                                            // detail_id1, whatever its type in the data model,
                                                            // so the receiving screen reads it as a string
                                                            // extra.
                                                            putExtra("detail_id1", topAlarms[index].entity.toString())
                                                            // Probe name and ID are added only in the modes
                                                            // where the title shows a probe line. In other modes
                                                            // these extras are absent from the Intent
                                                            // altogether.
                                                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                                                                putExtra("selectedProbeName", filtersApplied.selectedProbeName)
                                                                putExtra("selectedProbeID", filtersApplied.selectedProbeID)
                                                            }
                                                        }),
                                                        R.drawable.transparent_ripple
                                                    )
                                                ) {
                                                    Row(modifier = GlanceModifier.fillMaxWidth().padding(vertical = 15.dp)) {
                                                        // Severity key used to look up the bar colour
                                                        val colorKey = when (statusStr) {
                                                            "Critical" -> "1"
                                                            "Trouble" -> "2"
                                                            "Attention" -> "3"
                                                            "Service Down" -> "4"
                                                            else -> "5"
                                                        }
                                                        // A 2dp strip the full height of the row, coloured
                                                        // from colorJsonObject by colorKey. Example:
                                                        // statusStr "Trouble" maps to key "2", and the
                                                        // colour string stored under "2" is parsed. Any
                                                        // status other than the four names (compared
                                                        // case-sensitively) uses key "5". Color.parseColor
                                                        // accepts forms such as #RRGGBB, so every key looked
                                                        // up must hold such a string.
                                                        Column(
                                                            modifier = GlanceModifier.width(2.dp)
                                                                .background(ColorProvider(ComposeColor(Color.parseColor(colorJsonObject.optString(colorKey)))))
                                                                .fillMaxHeight()
                                                        ) {}
                                                        // Text column to the right of the strip. The message
                                                        // comes first in the primary colour, and displayName
                                                        // follows 5dp lower at 13sp in the value colour.
                                                        Column(
                                                            modifier = GlanceModifier.fillMaxWidth().padding(start = 8.dp),
                                                            verticalAlignment = Alignment.CenterVertically
                                                        ) {
                                                            Text(
                                                                text = topAlarms[index].message,
                                                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 14.sp)
                                                            )
                                                            Text(
                                                                text = topAlarms[index].displayName,
                                                                modifier = GlanceModifier.padding(top = 5.dp),
                                                                style = TextStyle(color = ColorProvider(R.color.bottom_value_color), fontSize = 13.sp)
                                                            )
                                                        }
                                                    }
                                                }
                                                // Half-dp divider drawn under every row, including
                                                // the last. This row's own 15dp inset adds to the
                                                // item's 15dp start padding, so the line starts 30dp
                                                // in.
                                                Row(
                                                    modifier = GlanceModifier.padding(start = 15.dp).fillMaxWidth().height(0.5.dp)
                                                        .background(ColorProvider(R.color.widget_divider_color))
                                                ) {}
                                            }
                                        }
                                        // This trailing item is always added to the LazyColumn but
                                        // draws content only when alarms were cut off, so it stays
                                        // empty for ten alarms or fewer.
                                        item {
                                            // True only when the full list has more than ten
                                            // entries, since topAlarms is at most ten long.
                                            // Example: 12 alarms gives 10 < 12, so the link shows;
                                            // exactly 10 gives 10 < 10, which is false.
                                            if (topAlarms.size < alarmWidgetData.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally
                                                ) {
                                                    Text(
                                                        text = "View More Alarms",
                                                        modifier = GlanceModifier.clickable(R.drawable.transparent_ripple) {
                                                            // With a lambda clickable, Glance runs this block on
                                                            // tap while this widget's session is active, instead
                                                            // of sending a fixed Intent. The empty string and 1
                                                            // are passed as they stand to alarmCircleNavigation
                                                            // along with the current filters.
                                                            alarmCircleNavigation(context, "", filtersApplied, 1)
                                                        },
                                                        style = TextStyle(color = ColorProvider(R.color.selected_text_color), fontWeight = FontWeight.Medium)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The bar stays last in the column, so it sits under the list, the No
                            // alarms message, or the circle row when there is no list.
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    } else if (localSize.width in 250.dp..320.dp && localSize.height in 170.dp..190.dp) {
                        // Medium wide and short: the same single circle row as the wide short
                        // layout, but with 55.dp as the size argument. Width 320 is taken by the
                        // >= 320 branch first, so this branch covers widths from 250 to just under
                        // 320.
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            Row(
                                modifier = GlanceModifier.fillMaxWidth().defaultWeight().padding(vertical = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                    // Same per-severity selection as the larger circle row, with
                                    // each selected severity getting one equal-weight cell.
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                            }
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    } else if (localSize.width in 250.dp..320.dp && localSize.height in 250.dp..320.dp) {
                        // Medium square: circles with 55.dp, then the same ten-row list as the
                        // large square. A size of exactly 320 by 320 never gets here, because the
                        // >= 320 square branch above takes it first.
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            Row(
                                modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                                if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    SeverityCircleBox(context, severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", 55.dp, GlanceModifier.defaultWeight(), colorJsonObject)
                                }
                            }
                            if (alarmWidgetData != null) {
                                // Same ten-row cut-off and the same View More test as the large
                                // square, so a list of 11 shows 10 rows and the link.
                                val topAlarms = alarmWidgetData.take(10)
                                if (topAlarms.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "No alarms",
                                            style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 14.sp, textAlign = TextAlign.Center)
                                        )
                                    }
                                } else {
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
                                        items(topAlarms.size) { index ->
                                            val statusStr = topAlarms[index].statusStr
                                            // Unlike the large-square rows, this wrapper has only
                                            // start padding and no fillMaxWidth. The divider below
                                            // carries no extra inset, so dividers here start 15dp
                                            // in instead of 30dp.
                                            Column(modifier = GlanceModifier.padding(start = 15.dp)) {
                                                Column(
                                                    modifier = GlanceModifier.fillMaxWidth().clickable(
                                                        actionStartActivity(Intent(context, SliderBaseActivity::class.java).apply {
                                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                            putExtra("text", "AlarmDetails")
                                                            putExtra("detail_id1", topAlarms[index].entity.toString())
                                                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                                                                putExtra("selectedProbeName", filtersApplied.selectedProbeName)
                                                                putExtra("selectedProbeID", filtersApplied.selectedProbeID)
                                                            }
                                                        }),
                                                        R.drawable.transparent_ripple
                                                    )
                                                ) {
                                                    Row(modifier = GlanceModifier.fillMaxWidth().padding(vertical = 15.dp)) {
                                                        // Severity key used to look up the bar colour
                                                        val colorKey = when (statusStr) {
                                                            "Critical" -> "1"
                                                            "Trouble" -> "2"
                                                            "Attention" -> "3"
                                                            "Service Down" -> "4"
                                                            else -> "5"
                                                        }
                                                        Column(
                                                            modifier = GlanceModifier.width(2.dp)
                                                                .background(ColorProvider(ComposeColor(Color.parseColor(colorJsonObject.optString(colorKey)))))
                                                                .fillMaxHeight()
                                                        ) {}
                                                        Column(
                                                            modifier = GlanceModifier.fillMaxWidth().padding(start = 8.dp),
                                                            verticalAlignment = Alignment.CenterVertically
                                                        ) {
                                                            Text(
                                                                text = topAlarms[index].message,
                                                                style = TextStyle(color = ColorProvider(R.color.text_primary), fontSize = 14.sp)
                                                            )
                                                            Text(
                                                                text = topAlarms[index].displayName,
                                                                modifier = GlanceModifier.padding(top = 5.dp),
                                                                style = TextStyle(color = ColorProvider(R.color.bottom_value_color), fontSize = 13.sp)
                                                            )
                                                        }
                                                    }
                                                }
                                                // Divider without its own start padding, so it
                                                // begins at the wrapper's 15dp inset.
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().height(0.5.dp)
                                                        .background(ColorProvider(R.color.widget_divider_color))
                                                ) {}
                                            }
                                        }
                                        item {
                                            // Same test as the large square: the link appears only
                                            // when the full list is longer than the ten rows
                                            // shown.
                                            if (topAlarms.size < alarmWidgetData.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally
                                                ) {
                                                    Text(
                                                        text = "View More Alarms",
                                                        modifier = GlanceModifier.clickable(R.drawable.transparent_ripple) {
                                                            // Same navigation call and arguments as the
                                                            // large-square View More link, carrying this
                                                            // widget's current filters.
                                                            alarmCircleNavigation(context, "", filtersApplied, 1)
                                                        },
                                                        style = TextStyle(color = ColorProvider(R.color.selected_text_color), fontWeight = FontWeight.Medium)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    } else {
                        // Fallback for any size the ranges above miss, such as widths between 190
                        // and 250dp, or a 180dp width with a height of 220dp. It draws the same
                        // 2x2 grid as the small square, but its rows carry no defaultWeight. The
                        // rows therefore keep their natural height and sit centred in the weighted
                        // column instead of sharing it.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = GlanceModifier.fillMaxWidth().defaultWeight(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Same rule as the small square: a row is added only if at least
                                // one of its boxes will be.
                                if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                    Row(
                                        modifier = GlanceModifier.fillMaxWidth().padding(bottom = 7.5.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        if (filtersApplied.selectedSeverity.contains("Critical") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "CRITICAL", "1", "Critical", colorJsonObject)
                                        }
                                        if (filtersApplied.selectedSeverity.contains("Trouble") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "TROUBLE", "2", "Trouble", colorJsonObject)
                                        }
                                    }
                                }
                                if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                    Row(
                                        modifier = GlanceModifier.fillMaxWidth().padding(bottom = 7.5.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        if (filtersApplied.selectedSeverity.contains("Attention") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "ATTENTION", "3", "Attention", colorJsonObject)
                                        }
                                        if (filtersApplied.selectedSeverity.contains("Service Down") || filtersApplied.selectedSeverity.contains("All")) {
                                            SeverityBox2x2(context, GlanceModifier.defaultWeight(), severityVsCount, filtersApplied, "SERVICE DOWN", "4", "Service Down", colorJsonObject)
                                        }
                                    }
                                }
                            }
                            // Every one of the seven data layouts ends with this call, so the bar
                            // and its refresh action are present at any size.
                            BottomNavBar(lastUpdatedTime, true, alarmManualRefresh(filtersApplied))
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the stored time-filter code back to its display label by scanning the table for a value
     * equal to filtersApplied.selectedTime. Codes are compared with ==, so case and spelling must
     * match exactly. An unknown code, or one that differs only in case, returns null, and the
     * header then shows All Time. Example: "twfourhours" returns Last 24 Hours, and "All" returns
     * All Time.
     */
    fun showConvertedTime(glanceWidgetData: GlanceWidgetDataGroup): String? {
        // Display label to code, in insertion order. All 18 codes are distinct, so the first match
        // found is the only match. The map is built anew on every call.
        val map = linkedMapOf(
            "All Time" to "All", "Last 1 Hour" to "onehour", "Last 2 Hours" to "twohours", "Last 4 Hours" to "fourhours",
            "Last 6 Hours" to "sixhours",
            "Last 8 Hours" to "eighthours", "Last 12 Hours" to "twelvehours", "Last 24 Hours" to "twfourhours",
            "Today" to "Today", "Yesterday" to "Yesterday", "7 Days" to "last_7_days",
            "30 Days" to "last_30_days", "90 Days" to "last_90_days", "Last Week" to "thisweek",
            "Month" to "thismonth",
            "Before 12 Hours" to "before_12_hours", "Before 24 Hours" to "before_24_hours",
            "Before 48 Hours" to "before_48_hours"
        )
        // find stops at the first entry whose value matches, and ?.key returns its label, or null
        // when nothing matches.
        return map.entries.find { it.value == glanceWidgetData.filtersApplied.selectedTime }?.key
    }

    /**
     * Everything that happens inside provideContent runs within this try, including the severity
     * colour read below. An exception that escapes it is logged here, unless it is a
     * cancellation, and then rethrown to the caller.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // provideContent never returns normally. It keeps the session composing until Glance
        // cancels it, and that cancellation surfaces here as a CancellationException. The catch
        // therefore sees either that cancellation or a real failure.
        try {
            // Everything inside this lambda is composable and reruns on recomposition, including
            // the colour read, which is not wrapped in remember.
            provideContent {
                // readEncryptedValue returns the stored string for severity_object, or null. A
                // stored string is parsed by JSONObject, which throws JSONException on malformed
                // text. The apply block calls setSeveritycolors(null) only while defaultColors has
                // no keys, and the object used is whatever defaultColors holds after that call.
                val colorJSONObject = OPMDelegate.dINSTANCE.readEncryptedValue("severity_object", null)
                    // with none stored yet (a widget process started before any login), the default colours
                    ?.let { JSONObject(it) } ?: OPMDelegate.dINSTANCE.apply { if (defaultColors.length() == 0) setSeveritycolors(null) }.defaultColors
                // Content receives the colours only through this parameter and never reads the
                // stored object itself, so stored and default colours reach every branch the same
                // way.
                Content(context, colorJSONObject)
            }
        } catch (e: Exception) {
            // Cancellation is the normal end of a session, so only other exceptions are logged,
            // under the tag AlarmWidget with their stack trace.
            if (e !is CancellationException) Log.e("AlarmWidget", "provideContent failed", e)
            // Rethrowing lets cancellation keep propagating through the caller's coroutine and
            // passes other failures on unchanged, instead of letting provideGlance end as if it
            // had finished.
            throw e
        }
    }
}
