/*
 * Renders a Jetpack Glance home-screen widget that lists the devices that are down. provideGlance
 * hands MyContent to Glance. MyContent matches this widget's GlanceId against the
 * DownDevicesRepository flow to find its entry, and reads the selected probe name from the
 * widget's Glance preferences. The entry's state picks the body: a login prompt, a blank panel, a
 * failure message, or, for any other state, a layout chosen by the current widget size. The data
 * layouts show either a large device count or up to ten device rows with a View More link, with a
 * bottom bar carrying a reload callback action. Taps open SliderBaseActivity or LoginActivity,
 * with string extras that tell the activity what to show.
 */
package com.calvodex.opm.android.widgets.downDevicesWidget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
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
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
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
import com.calvodex.opm.android.widgets.model.State

/**
 * The widget reads repository and preference state and writes nothing back. The only value it
 * changes is the remembered count text, which it updates during composition.
 */
class DownDeviceWidget : GlanceAppWidget() {

    /**
     * Responsive mode makes Glance compose MyContent once for each size in WidgetSizes.allSizes
     * and lets the launcher show the closest fit. LocalSize.current below is therefore one of
     * those listed sizes, not the exact host size. The size branches in the data state only match
     * when a listed size falls inside their ranges.
     */
    override val sizeMode = SizeMode.Responsive(WidgetSizes.allSizes)

    /**
     * The Context passed in from provideGlance is used for every Intent built below, for the
     * default shared preferences and for the display metrics in the small square layout.
     */
    @SuppressLint("RestrictedApi")
    @Composable
    fun MyContent(context: Context) {
        // Size of the variant being composed. The title (which adds the count above 190dp wide)
        // and every size branch in the data state read it.
        val size = LocalSize.current
        // remember keeps the same repository singleton across recompositions, so INSTANCE is not
        // read again on each pass.
        val repository = remember { DownDevicesRepository.INSTANCE }
        // collectAsState starts with emptyList until the flow emits. On the very first pass no
        // entry can match, so the body falls into the null-state branch.
        val downDevicesList = repository.downDevicesWidgetList.collectAsState(emptyList())
        // Several widget instances can share one repository list. Each entry carries the glanceId
        // of its own widget, so this id selects the entry that belongs to this instance.
        val curId = LocalGlanceId.current
        // find returns the first entry whose glanceId equals this instance's id. If none matches
        // it returns null, and the when below then takes its null branch.
        val widgetDataState = downDevicesList.value.find { it.glanceId == curId }
        // The count is kept in a remembered MutableState rather than a plain local. The value
        // written in the data branch then survives recomposition and reaches the title text and
        // the large count texts, which all read .value.
        var deviceCountText: MutableState<String> = remember {
            mutableStateOf("0")
        }
        // currentState reads this widget's Glance state as a Preferences store. The key lookup
        // returns null when selectedProbeName was never written, and the elvis then yields an
        // empty probe name.
        val preferences = currentState<Preferences>()
        var probeName = preferences[stringPreferencesKey("selectedProbeName")] ?: ""

        // Scaffold places the title bar above the body lambda and fills the widget with
        // widget_background. With horizontalPadding 0, the list rows apply their own 15dp start
        // inset instead.
        Scaffold(modifier = GlanceModifier.fillMaxSize(),
            backgroundColor = ColorProvider(R.color.widget_background),
            horizontalPadding = 0.dp,
            titleBar = {
                Row(modifier = GlanceModifier
                    .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp)
                    .fillMaxWidth()
                    .clickable(R.drawable.transparent_ripple, block = {
                        val intent = Intent(context, SliderBaseActivity::class.java)
                        intent.apply {
                            // The lambda runs when the title row is tapped and starts
                            // SliderBaseActivity directly from the widget's context. Starting an
                            // activity from a non-activity context needs NEW_TASK, and CLEAR_TASK
                            // clears that task so the activity starts fresh.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            // Sends only the DownDevices text extra. This is the same extra the
                            // count layouts send, while the View More link adds viewMore on top of
                            // it.
                            putExtra("text", "DownDevices")
                        }
                        context.startActivity(intent)
                    }),
                    horizontalAlignment = Alignment.Start,
                    verticalAlignment = Alignment.Top) {
                    // This start padding adds to the row's own 10dp, so the title and the probe
                    // name begin 20dp from the widget edge.
                    Column(modifier = GlanceModifier
                        .padding(start = 10.dp)) {
                        // The count is appended only when the variant is wider than 190dp. A 180dp
                        // variant shows "Down Devices", while a 250dp variant with three devices
                        // shows "Down Devices (3)". A width of exactly 190dp shows no count.
                        // maxLines 1 keeps the title on one line.
                        Text(
                            text = if(size.width > 190.dp){
                                "Down Devices (${deviceCountText.value})"
                            } else {
                                "Down Devices"
                            },
                            style = TextStyle(
                                color = ColorProvider(R.color.text_primary),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            ),
                            maxLines = 1
                        )
                        // The probe name is only shown for central installations
                        if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                            // Centres the probe name in its own row. When probeName is empty the
                            // Text is still composed, but with no characters.
                            Row(horizontalAlignment = Alignment.CenterHorizontally, verticalAlignment = Alignment.CenterVertically){
                                  Text(text = probeName,
                                      style = TextStyle(
                                          color = ColorProvider(R.color.text_secondary),
                                          fontSize = 11.sp,
                                          fontWeight = FontWeight.Normal
                                      ),
                                      maxLines = 1
                                  )
                            }
                        }
                    }
                }
            }
        ) {

            // A null subject covers two cases: no entry exists for this glanceId, or the entry's
            // state holds null. The named states get dedicated bodies, and any other state value
            // falls to the else branch that draws the data.
            when (widgetDataState?.state?.value) {
                null -> {
                    // The default shared preferences are read directly at composition time. This
                    // is separate from the Glance preferences used for the probe name.
                    val sharedPref: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context)
                    // The flag defaults to false when the loginvalue key is absent, so an install
                    // that never stored it shows the login prompt.
                    val isUserLoggedIn = sharedPref.getBoolean("loginvalue", false)

                    // Not logged in gives the login prompt. Logged in but with no entry yet gives
                    // the empty column in the else part, so the body stays blank until the
                    // repository emits data for this widget.
                    if (!isUserLoggedIn) {
                        Column(
                            modifier = GlanceModifier.fillMaxSize()
                        ) {
                            // defaultWeight makes this inner column take all the space of the
                            // outer column, which centres the prompt vertically in the body.
                            Column(
                                modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // actionStartActivity lets Glance launch LoginActivity when the
                                // prompt is tapped. The LOGGED_OUT branch below repeats this same
                                // prompt.
                                Text(text = "Login to continue",
                                    style = TextStyle(
                                        color = ColorProvider(R.color.selected_text_color),
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    ),
                                    modifier = GlanceModifier.clickable(actionStartActivity(
                                        Intent(context, LoginActivity::class.java).apply {
                                            // Assigning flags replaces any flags already set on
                                            // the Intent. NEW_TASK together with CLEAR_TASK opens
                                            // LoginActivity in a cleared task.
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        }
                                    )),
                                )
                            }
                        }
                    } else {
                        // An empty centred column, so a logged-in user sees only the title bar
                        // until data for this widget arrives.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                        }
                    }
                }

                // LOGGED_OUT shows the login prompt without checking the shared-preference flag,
                // unlike the null branch, which decides between the prompt and a blank body.
                State.LOGGED_OUT -> {
                    // Unlike the null branch, the prompt is centred directly in a full-size
                    // column, with no weighted inner column.
                    Column(
                        modifier = GlanceModifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(text = "Login to continue",
                            style = TextStyle(
                                color = ColorProvider(R.color.selected_text_color),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            ),
                            modifier = GlanceModifier.clickable(actionStartActivity(
                                Intent(context, LoginActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }
                            )),
                        )
                    }
                }

                // While loading, the body is an empty centred column, so only the title bar is
                // visible.
                State.LOADING -> {
                    Column(
                        modifier = GlanceModifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                    }
                }

                // For NO_NETWORK the body composes a single Text with empty content, so no message
                // appears under the title.
                State.NO_NETWORK -> {
                    Column(modifier = GlanceModifier.fillMaxSize()) {
                        Text(text = "",
                            style = TextStyle(ColorProvider(R.color.text_primary))
                        )
                    }
                }

                // The outer column stacks the message area over the bottom bar. The weighted inner
                // column takes the remaining height, which keeps the bar at the bottom.
                State.FAILURE -> {
                    Column(modifier = GlanceModifier.fillMaxSize()) {
                        Column(
                            modifier = GlanceModifier.defaultWeight().fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // widgetDataState cannot be null here, because a missing entry makes
                            // the when subject null and is handled by the null branch. maxLines
                            // Int.MAX_VALUE lets a long message wrap over as many lines as fit.
                            Text(text = "${widgetDataState.failureMessage}",
                                style = TextStyle(
                                    color = ColorProvider(R.color.text_primary),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center
                                ),
                                maxLines = Int.MAX_VALUE
                            )
                        }

                        // actionRunCallback builds an Action that makes Glance run the
                        // ManualReloadMechanismDownDevices ActionCallback on tap, with an empty
                        // parameter set. Every bottom bar in this file gets an Action built this
                        // same way.
                        val reloadParam: Action =
                            actionRunCallback<ManualReloadMechanismDownDevices>(
                                parameters = actionParametersOf()
                            )

                        // The first argument is the current clock in milliseconds, while the data
                        // layouts pass the entry's lastUpdatedTime. Every BottomNavBar call in
                        // this file passes true as the second argument.
                        BottomNavBar(
                            System.currentTimeMillis(),
                            true,
                            reloadParam
                        )

                    }

                }

                else -> {
                    // widgetList may be null. In that case the list layouts draw nothing below the
                    // title, not even the bottom bar, while the count layouts still draw a count
                    // and a bar.
                    val data = widgetDataState.widgetList
                    // deviceCountText is written here, while the body is composed, and read by the title bar
                    // at the top. The title therefore shows the device count only after this data
                    // branch has run at least once for this widget. Before that, and in every
                    // other state, it shows "0" or the last count written. A null list counts as
                    // "0".
                    deviceCountText.value = data?.size?.toString() ?: "0"
                    // The cast requires the value held in lastUpdatedTime to be a Long. The same
                    // timestamp feeds every bottom bar in this branch.
                    val lastUpdatedTime = widgetDataState.lastUpdatedTime.value as Long
                    // The layout depends on the current widget size
                    if (size.width in 170.dp..190.dp && size.height in 170.dp..190.dp) {

                        // Screen width in dp is the display width in pixels divided by density.
                        // For example, 1080 px at density 2.625 gives about 411dp. This uses the
                        // whole screen, not the widget size.
                        val screenWidthDp = context.resources.displayMetrics.widthPixels /
                                context.resources.displayMetrics.density

                        // The thresholds are strict. 411dp selects 50sp, exactly 600dp also gives
                        // 50sp, and exactly 400dp gives 40sp.
                        val textSize = when {
                            screenWidthDp > 600 -> 60.sp
                            screenWidthDp > 400 -> 50.sp
                            else -> 40.sp
                        }
                        // The same reload callback action as in the failure state, built with an
                        // empty parameter set.
                        val reloadParam: Action =
                            actionRunCallback<ManualReloadMechanismDownDevices>(
                                parameters = actionParametersOf()
                            )

                        // The outer column places the tappable count area above the bottom bar and
                        // fills the whole body.
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            // The weighted column fills everything above the bottom bar, and the
                            // whole area is the tap target. It opens SliderBaseActivity with the
                            // DownDevices text extra, and transparent_ripple is given as the press
                            // feedback drawable.
                            Column(
                                modifier = GlanceModifier
                                    .defaultWeight()
                                    .fillMaxWidth()
                                    .clickable(actionStartActivity(Intent(context, SliderBaseActivity::class.java).apply {
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        putExtra("text", "DownDevices")
                                    }), R.drawable.transparent_ripple),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Reads the count written just above in this same branch, so it
                                // equals data.size, or "0" when the list is null.
                                Text(
                                    deviceCountText.value,
                                    style = TextStyle(
                                        color = ColorProvider(R.color.size_color),
                                        fontSize = textSize,
                                        fontWeight = FontWeight.Medium
                                    )
                                )
                            }

                            // The bar receives the entry's last update time, the shared true flag
                            // and the reload action.
                            BottomNavBar(lastUpdatedTime, true, reloadParam)
                        }
                    }
                    else if (size.width in 170.dp..190.dp && size.height in 250.dp..320.dp) {

                        // Narrow tall variant, 170–190dp wide and 250–320dp high. It shows a
                        // vertical list of device names and types with no ping icon, aligned to
                        // the top of the body.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // When data is null this column stays empty. The list, the View More
                            // link and the bottom bar are all drawn only inside this check.
                            if (data != null) {
                                // The cap is local to this branch. Each list branch below declares
                                // its own cap of ten.
                                val maxItemsToShow = 10
                                // take returns at most the first ten devices in list order. With
                                // 14 down devices, 10 rows show and the View More link appears
                                // because 10 < 14. With 7 devices, all 7 rows show and no link
                                // appears.
                                val limitedWidgetList = data.take(maxItemsToShow)

                                // An empty but non-null list gives a blank weighted column, which
                                // still pushes the bottom bar to the bottom of the widget.
                                if (limitedWidgetList.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth()
                                            .defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                    }
                                } else {
                                    // defaultWeight gives the list the height left over after the
                                    // bottom bar, and LazyColumn scrolls within that height. The
                                    // 15dp start padding insets every row.
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().padding(start = 15.dp).defaultWeight()) {
                                        // items(n) composes one entry for each index from 0 to
                                        // n−1. Each entry looks up its device in limitedWidgetList
                                        // by that index.
                                        items(limitedWidgetList.size) { index ->
                                            Column(
                                                modifier = GlanceModifier
                                                    .fillMaxWidth()
                                                   .clickable(actionStartActivity(
                                                       Intent(context, SliderBaseActivity::class.java).apply {
                                                           flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                           // DeviceDetails together with deviceName selects a
                                                           // single device. shouldPing false asks for its
                                                           // details without a ping, while the ping icons in
                                                           // the 320dp-wide variants send true.
                                                           putExtra("text","DeviceDetails")
                                                           putExtra("deviceName",limitedWidgetList[index].name)
                                                           putExtra("shouldPing", false)
                                                       }
                                                   ), R.drawable.transparent_ripple),
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // displayName and type are passed through string
                                                // templates, so values that are not strings are
                                                // shown in their text form.
                                                Text("${limitedWidgetList[index].displayName}",style = TextStyle(color = ColorProvider(R.color.text_primary)))
                                                Text("${limitedWidgetList[index].type}",style = TextStyle(color = ColorProvider(R.color.bottom_value_color)))
                                                // An empty Row, 0.5dp high, with a background colour
                                                // draws the divider line under each device.
                                                Row(modifier = GlanceModifier.fillMaxWidth().height(0.5.dp).background(ColorProvider(R.color.widget_divider_color))){}
                                                // In this variant the only spacing between rows is
                                                // this spacer after the divider. The other list
                                                // variants also put a spacer above the divider.
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                            }
                                        }

                                        // A single trailing item after the device rows. It renders
                                        // nothing unless the list was cut at ten.
                                        item {
                                            // limitedWidgetList is shorter than data only when
                                            // there are more than ten devices.
                                            if (limitedWidgetList.size < data.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    Text(text = "View More Devices",
                                                        modifier = GlanceModifier.clickable(actionStartActivity(
                                                            Intent(context, SliderBaseActivity::class.java).apply {
                                                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                putExtra("text", "DownDevices")
                                                                // viewMore true is sent together with the
                                                                // DownDevices text. The title and count taps send
                                                                // the text extra alone.
                                                                putExtra("viewMore", true)
                                                            }
                                                        ), R.drawable.transparent_ripple),
                                                        style = TextStyle(
                                                            color = ColorProvider(R.color.selected_text_color),
                                                            fontWeight = FontWeight.Medium
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }

                                // The action is built after the list but inside the null check, so
                                // a null list gets no bottom bar.
                                val reloadParam: Action =
                                    actionRunCallback<ManualReloadMechanismDownDevices>(
                                        parameters = actionParametersOf()
                                    )

                                // The bar follows the weighted list in the same top-aligned
                                // column, so it sits at the bottom edge.
                                BottomNavBar(lastUpdatedTime, true, reloadParam)
                            }
                        }
                    }
                    else if (size.width >= 320.dp && size.height in 170.dp..190.dp)
                    {
                        // Wide short variant, at least 320dp wide and 170–190dp high. Each row has
                        // the device text on the left and a 20dp ping icon on the right. A 320dp
                        // width with a 170–190dp height is always caught here, before the
                        // 250–320dp branches.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // As in the narrow list, a null list draws nothing at all in this
                            // column.
                            if (data != null) {
                                val maxItemsToShow = 10
                                // Caps the rows at ten in list order; the trailing item compares
                                // this against the full list.
                                val limitedWidgetList = data.take(maxItemsToShow)

                                // A blank weighted column stands in for an empty list and keeps
                                // the bottom bar at the bottom.
                                if (limitedWidgetList.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth()
                                            .defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                    }
                                } else {
                                    // The weighted, scrollable list fills the height above the
                                    // bottom bar.
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().padding(start = 15.dp).defaultWeight()) {
                                        // Each index builds a block made of a tappable row, a
                                        // divider and spacing.
                                        items(limitedWidgetList.size) { index ->
                                            Column(
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // The whole row opens the device details without
                                                // pinging. The icon inside it has its own click
                                                // handler, which sends shouldPing true.
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().clickable(actionStartActivity(
                                                        Intent(context, SliderBaseActivity::class.java).apply {
                                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                            putExtra("text","DeviceDetails")
                                                            putExtra("deviceName",limitedWidgetList[index].name)
                                                            putExtra("shouldPing", false)
                                                        }
                                                    ), R.drawable.transparent_ripple),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    // defaultWeight gives the text column the row's
                                                    // remaining width, pushing the icon column to the
                                                    // end of the row.
                                                    Column(modifier = GlanceModifier.defaultWeight(), horizontalAlignment = Alignment.Start) {
                                                        Text("${limitedWidgetList[index].displayName}",style = TextStyle(color = ColorProvider(R.color.text_primary)))
                                                        Text("${limitedWidgetList[index].type}",style = TextStyle(color = ColorProvider(R.color.bottom_value_color)))
                                                    }

                                                    // The 15dp end padding balances the list's 15dp
                                                    // start inset, so the icon does not touch the widget
                                                    // edge.
                                                    Row(modifier = GlanceModifier.padding(end = 15.dp),
                                                        verticalAlignment = Alignment.CenterVertically
                                                    ) {
                                                        // In this variant the icon uses a lambda clickable
                                                        // that builds and starts the Intent at tap time. The
                                                        // large variant gives the same icon an
                                                        // actionStartActivity instead, and both send
                                                        // shouldPing true.
                                                        Image(
                                                            provider = ImageProvider(R.drawable.ping_widget),
                                                            contentDescription = null,
                                                            modifier = GlanceModifier.size(20.dp).clickable(R.drawable.transparent_ripple) {
                                                                // This Intent is built inside the lambda, so it
                                                                // captures limitedWidgetList and index from the row
                                                                // being composed.
                                                                val intent = Intent(context, SliderBaseActivity::class.java)
                                                                intent.apply {
                                                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                                    putExtra("text","DeviceDetails")
                                                                    putExtra("deviceName",limitedWidgetList[index].name)
                                                                    // shouldPing true is what separates the icon tap
                                                                    // from the row tap, which sends false for the same
                                                                    // device name.
                                                                    putExtra("shouldPing", true)
                                                                }
                                                                // Starting from the widget's context relies on the
                                                                // NEW_TASK flag added just above.
                                                                context.startActivity(intent)
                                                            }
                                                        )
                                                    }
                                                }
                                                // Spacers above and below the divider give every row
                                                // the same gap on both sides.
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                                Row(modifier = GlanceModifier.fillMaxWidth().height(0.5.dp).background(ColorProvider(R.color.widget_divider_color))){}
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                            }
                                        }

                                        // The same View More rule as in the narrow list: the link
                                        // appears only when there are more than ten devices.
                                        item {
                                            if (limitedWidgetList.size < data.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    Text(text = "View More Devices",
                                                        modifier = GlanceModifier.clickable(actionStartActivity(
                                                            Intent(context, SliderBaseActivity::class.java).apply {
                                                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                putExtra("text", "DownDevices")
                                                                // Sends viewMore true with the DownDevices text, the
                                                                // same extras as the other View More links.
                                                                putExtra("viewMore", true)
                                                            }
                                                        ), R.drawable.transparent_ripple),
                                                        style = TextStyle(
                                                            color = ColorProvider(R.color.selected_text_color),
                                                            fontWeight = FontWeight.Medium
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }

                                // The reload action is built inside the null check, so no bar is
                                // drawn for a null list.
                                val reloadParam: Action =
                                    actionRunCallback<ManualReloadMechanismDownDevices>(
                                        parameters = actionParametersOf()
                                    )

                                // The bottom bar under the wide short list, fed with the entry's
                                // last update time.
                                BottomNavBar(lastUpdatedTime, true, reloadParam)
                            }
                        }
                    }
                    else if (size.width >= 320.dp && size.height >= 320.dp) {
                        // Large variant, at least 320dp in both directions, with the same row and
                        // icon layout as the wide short variant. A 320dp width reaches the
                        // 250–320dp branches only when its height misses both 320dp branches. For
                        // example, 320×300 is handled by the medium square branch.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A null list leaves this column empty, with no bottom bar.
                            if (data != null) {
                                val maxItemsToShow = 10
                                // The first ten devices at most; any beyond that are reached
                                // through View More.
                                val limitedWidgetList = data.take(maxItemsToShow)

                                // For an empty list, the weighted blank column takes the place of
                                // the list.
                                if (limitedWidgetList.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth()
                                            .defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                    }
                                } else {
                                    // The scrollable list takes all the height above the bottom
                                    // bar.
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().padding(start = 15.dp).defaultWeight()) {
                                        // One block per device: the tappable row, then the spacers
                                        // and divider.
                                        items(limitedWidgetList.size) { index ->
                                            Column {
                                                    // Tapping the row opens the device details with
                                                    // shouldPing false.
                                                    Row(
                                                        modifier = GlanceModifier.fillMaxWidth().clickable(actionStartActivity(
                                                            Intent(context, SliderBaseActivity::class.java).apply {
                                                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                putExtra("text","DeviceDetails")
                                                                putExtra("deviceName",limitedWidgetList[index].name)
                                                                putExtra("shouldPing", false)
                                                            }
                                                        ), R.drawable.transparent_ripple),
                                                        verticalAlignment = Alignment.CenterVertically
                                                    ) {
                                                        // The weighted text column pushes the ping icon to
                                                        // the row's end.
                                                        Column(modifier = GlanceModifier.defaultWeight(), horizontalAlignment = Alignment.Start) {
                                                            Text("${limitedWidgetList[index].displayName}",style = TextStyle(color = ColorProvider(R.color.text_primary)))
                                                            Text("${limitedWidgetList[index].type}",style = TextStyle(color = ColorProvider(R.color.bottom_value_color)))
                                                        }

                                                        // The icon sits in its own row with 15dp end
                                                        // padding.
                                                        Row(
                                                            modifier = GlanceModifier.padding(end = 15.dp),
                                                            verticalAlignment = Alignment.CenterVertically
                                                        ) {
                                                            // Here the icon opens the details through
                                                            // actionStartActivity with shouldPing true. The wide
                                                            // short variant does the same through a lambda.
                                                            Image(
                                                                provider = ImageProvider(R.drawable.ping_widget),
                                                                contentDescription = null,
                                                                modifier = GlanceModifier.size(20.dp)
                                                                    .clickable(actionStartActivity(
                                                                        Intent(context, SliderBaseActivity::class.java).apply {
                                                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                            putExtra("text", "DeviceDetails")
                                                                            putExtra(
                                                                                "deviceName",
                                                                                limitedWidgetList[index].name
                                                                            )
                                                                            putExtra("shouldPing", true)
                                                                        }
                                                                    ),R.drawable.transparent_ripple)
                                                            )
                                                        }
                                                    }
                                                // Spacing on both sides of the divider, as in the
                                                // wide short variant.
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                                Row(modifier = GlanceModifier.fillMaxWidth().height(0.5.dp).background(ColorProvider(R.color.widget_divider_color))){}
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                            }
                                        }

                                        // The trailing View More item, drawn only when the list
                                        // was cut at ten.
                                        item {
                                            if (limitedWidgetList.size < data.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    Text(text = "View More Devices",
                                                        modifier = GlanceModifier.clickable(actionStartActivity(
                                                            Intent(context, SliderBaseActivity::class.java).apply {
                                                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                putExtra("text", "DownDevices")
                                                                putExtra("viewMore", true)
                                                            }
                                                        ), R.drawable.transparent_ripple),
                                                        style = TextStyle(
                                                            color = ColorProvider(R.color.selected_text_color),
                                                            fontWeight = FontWeight.Medium
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }

                                // The reload action for this variant's bottom bar, built with no
                                // parameters.
                                val reloadParam: Action =
                                    actionRunCallback<ManualReloadMechanismDownDevices>(
                                        parameters = actionParametersOf()
                                    )

                                // The bottom bar under the large list.
                                BottomNavBar(lastUpdatedTime, true, reloadParam)
                            }
                        }
                    }
                    else if (size.width in 250.dp..320.dp && size.height in 170.dp..190.dp) {
                        // Medium short variant, 250–320dp wide and 170–190dp high. It shows names
                        // and types with no ping icon. A width of 320dp with a 170–190dp height
                        // never arrives here, because the wide short branch matches first.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Rows, the link and the bottom bar are drawn only when the list is
                            // non-null.
                            if (data != null) {
                                val maxItemsToShow = 10
                                // At most ten rows. Any beyond that are reached through the View
                                // More link.
                                val limitedWidgetList = data.take(maxItemsToShow)

                                // An empty list gives a blank weighted column above the bottom
                                // bar.
                                if (limitedWidgetList.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth()
                                            .defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                    }
                                } else {
                                    // The same weighted, scrollable list with a 15dp start inset.
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().padding(start = 15.dp).defaultWeight()) {
                                        // Each index gives one tappable column with the name, the
                                        // type and a divider.
                                        items(limitedWidgetList.size) { index ->
                                            Column(
                                                modifier = GlanceModifier.fillMaxWidth().clickable(actionStartActivity(
                                                    Intent(context, SliderBaseActivity::class.java).apply {
                                                        // Assigning flags replaces any earlier ones, giving
                                                        // NEW_TASK plus CLEAR_TASK for the details screen.
                                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                        putExtra("text","DeviceDetails")
                                                        putExtra("deviceName",limitedWidgetList[index].name)
                                                        putExtra("shouldPing", false)
                                                    }
                                                ), R.drawable.transparent_ripple),
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                Text("${limitedWidgetList[index].displayName}",style = TextStyle(color = ColorProvider(R.color.text_primary)))
                                                Text("${limitedWidgetList[index].type}",style = TextStyle(color = ColorProvider(R.color.bottom_value_color)))
                                                // Unlike the narrow tall list, a spacer sits above
                                                // the divider as well as below it.
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                                Row(modifier = GlanceModifier.fillMaxWidth().height(0.5.dp).background(ColorProvider(R.color.widget_divider_color))){}
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                            }
                                        }

                                        // The trailing View More item, shown only past ten
                                        // devices.
                                        item {
                                            if (limitedWidgetList.size < data.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    Text(text = "View More Devices",
                                                        modifier = GlanceModifier.clickable(actionStartActivity(
                                                            Intent(context, SliderBaseActivity::class.java).apply {
                                                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                putExtra("text", "DownDevices")
                                                                putExtra("viewMore", true)
                                                            }
                                                        ), R.drawable.transparent_ripple),
                                                        style = TextStyle(
                                                            color = ColorProvider(R.color.selected_text_color),
                                                            fontWeight = FontWeight.Medium
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }

                                // The reload callback action for this variant's bottom bar.
                                val reloadParam: Action =
                                    actionRunCallback<ManualReloadMechanismDownDevices>(
                                        parameters = actionParametersOf()
                                    )

                                // The bottom bar under the medium short list.
                                BottomNavBar(lastUpdatedTime, true, reloadParam)
                            }
                        }
                    }
                    else if (size.width in 250.dp..320.dp && size.height in 250.dp..320.dp) {

                        // Medium square variant, 250–320dp in both directions. It has the same
                        // rows as the medium short variant. A 320×300 variant arrives here after
                        // missing both 320dp branches, because its height is neither 170–190dp nor
                        // at least 320dp.
                        Column(
                            modifier = GlanceModifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A null list leaves this column empty, bottom bar included.
                            if (data != null) {
                                val maxItemsToShow = 10
                                // Caps the rows at ten, in list order.
                                val limitedWidgetList = data.take(maxItemsToShow)

                                // An empty list is drawn as a blank weighted column.
                                if (limitedWidgetList.isEmpty()) {
                                    Column(
                                        modifier = GlanceModifier.fillMaxWidth()
                                            .defaultWeight(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                    }
                                } else {
                                    // The weighted, scrollable list above the bottom bar.
                                    LazyColumn(modifier = GlanceModifier.fillMaxWidth().padding(start = 15.dp).defaultWeight()) {
                                        // One tappable column per device index.
                                        items(limitedWidgetList.size) { index ->
                                            Column(
                                                modifier = GlanceModifier.fillMaxWidth().clickable(actionStartActivity(
                                                    Intent(context, SliderBaseActivity::class.java).apply {
                                                        // The flags for the details screen, replacing any
                                                        // earlier ones.
                                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                        putExtra("text","DeviceDetails")
                                                        putExtra("deviceName",limitedWidgetList[index].name)
                                                        putExtra("shouldPing", false)
                                                    }
                                                ), R.drawable.transparent_ripple),
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // Name in the primary colour and type in
                                                // bottom_value_color, both taken from the same list
                                                // entry.
                                                Text("${limitedWidgetList[index].displayName}",style = TextStyle(color = ColorProvider(R.color.text_primary)))
                                                Text("${limitedWidgetList[index].type}",style = TextStyle(color = ColorProvider(R.color.bottom_value_color)))
                                                // Spacers around the divider, matching the medium
                                                // short variant.
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                                Row(modifier = GlanceModifier.fillMaxWidth().height(0.5.dp).background(ColorProvider(R.color.widget_divider_color))){}
                                                Spacer(modifier = GlanceModifier.height(10.dp))
                                            }
                                        }

                                        // The trailing View More item, shown only when data has
                                        // more than ten entries.
                                        item {
                                            if (limitedWidgetList.size < data.size) {
                                                Row(
                                                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 10.dp),
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    Text(text = "View More Devices",
                                                        modifier = GlanceModifier.clickable(actionStartActivity(
                                                            Intent(context, SliderBaseActivity::class.java).apply {
                                                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                putExtra("text", "DownDevices")
                                                                putExtra("viewMore", true)
                                                            }
                                                        ), R.drawable.transparent_ripple),
                                                        style = TextStyle(
                                                            color = ColorProvider(R.color.selected_text_color),
                                                            fontWeight = FontWeight.Medium
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }

                                // The reload action for this variant's bottom bar.
                                val reloadParam: Action =
                                    actionRunCallback<ManualReloadMechanismDownDevices>(
                                        parameters = actionParametersOf()
                                    )

                                // The bottom bar under the medium square list.
                                BottomNavBar(lastUpdatedTime, true, reloadParam)
                            }
                        }
                    }
                    else{
                        // Fallback for any variant that no range above matches, such as 200×180 or
                        // 180×220. It shows the count at a fixed 50sp rather than the screen-based
                        // size used in the small square branch.
                        Column(modifier = GlanceModifier.fillMaxSize()) {
                            // The reload action is built before the count area here, but it feeds
                            // the same bottom bar as in the other branches.
                            val reloadParam: Action =
                                actionRunCallback<ManualReloadMechanismDownDevices>(
                                    parameters = actionParametersOf()
                                )

                            // The weighted, tappable count area fills the body above the bottom
                            // bar.
                            Column(
                                modifier = GlanceModifier
                                    .defaultWeight()
                                    .fillMaxWidth()
                                    .clickable(actionStartActivity(Intent(context, SliderBaseActivity::class.java).apply {
                                        // This tap uses CLEAR_TOP instead of CLEAR_TASK. The
                                        // existing task is kept, and if SliderBaseActivity is
                                        // already in it, the activities above it are closed.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        putExtra("text", "DownDevices")
                                    }), R.drawable.transparent_ripple),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Shows the count written at the top of this data branch.
                                Text(deviceCountText.value,
                                    style = TextStyle(
                                        color = ColorProvider(R.color.size_color),
                                        fontSize = 50.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                )
                            }

                            // The fallback's bottom bar, fed with the entry's last update time.
                            BottomNavBar(lastUpdatedTime, true, reloadParam)

                        }
                    }
                }
            }
        }
    }

    /**
     * Glance calls this when the widget needs content, and provideContent installs MyContent as
     * the composition for this session. MyContent gets this widget's id through LocalGlanceId
     * rather than from the id parameter.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The context from provideGlance is captured here and used by MyContent for intents,
        // shared preferences and resources.
        provideContent { MyContent(context) }
    }

}
