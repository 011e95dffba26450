package com.calvodex.opm;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.glance.GlanceId;
import androidx.glance.appwidget.AppWidgetId;
import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetManager;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calvodex.opm.android.activities.CollectionWidget;
import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.WidgetActivity;
import com.calvodex.opm.android.activities.WidgetService;
import com.calvodex.opm.android.fragments.UserProfile;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidgetReceiver;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesRepository;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesWidgetReceiver;
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetData;
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup;
import com.calvodex.opm.android.widgets.model.State;
import com.calvodex.opm.android.widgets.model.StateGroup;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-screen widgets (JOBS.md area H): placed through Robolectric's AppWidgetManager (the launcher), fetching from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetJobsTest extends AppTestBase {

    @Before
    public void workManager() {
        validatedInternet();
        // On a device the merged manifest's start-up provider initialises WorkManager; Robolectric merges no library
        // manifests, and makes a new Application per test: drop the previous test's WorkManager (and its context) first.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        // the app's widget providers, as the system lists them from the manifest
        for (Class<?> receiver : new Class<?>[]{AlarmWidgetReceiver.class, DownDevicesWidgetReceiver.class, CollectionWidget.class}) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(RuntimeEnvironment.getApplication(), receiver);
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        }
    }

    @Test
    public void h1_alarmWidgetRingsAndLoginPrompt() throws Exception {
        int id = place(AlarmWidgetReceiver.class, 11);
        waitWidget(id, "the login prompt", () -> texts(id).contains("Login to continue"));
        tapText(id, "Login to continue");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        mainAsAdmin();
        settled(id);
        // the severity rings: critical, trouble, attention, service down, as the stand-in counts its active alarms
        waitWidget(id, "the rings", () -> texts(id).contains("Alarms") && texts(id).containsAll(List.of("2", "3", "1")));
        assertEquals(List.of("Alarms", "2", "3", "3", "1"), texts(id).subList(0, 5));
        // a tap on the critical ring opens the main screen's alarms, filtered to critical
        tapText(id, "2");
        assertEquals("CRITICAL", startedMainScreen("Alarms").getStringExtra("filtertype"));
    }

    @Test
    public void h2_setUpSendsChosenFiltersToTheWidget() throws Exception {
        int id = place(AlarmWidgetReceiver.class, 7);
        mainAsAdmin();
        settled(id);
        OPMDelegate.dINSTANCE.writeSharedPreferences("productContext", "Central"); // the probe field shows on central servers
        WidgetActivity a = configure(id);
        tap(a, "Acknowledged");
        tap(a, "All Probes");
        tapInSheet(a, "Branch North");
        tapAt(a, "All", 3); // the group field: acknowledgement, time, event type, group
        tapInSheet(a, "Core Network");
        tapAt(a, "All", 3); // the severity field, once the group shows its name
        tapInSheet(a, "Trouble");
        tapInSheet(a, "Attention");
        tapInSheet(a, "APPLY");
        waitText(a, "Attention"); // the severity field shows the ticked severities, the sheet gone
        assertTrue(node(a, "Trouble") != null && node(a, "Select Severities") == null);
        tap(a, "Apply");
        tap(a, "Submit");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // the receiver's worker saves the chosen filters with the widget's data
        waitUntil("the saved filters", () -> "Core Network".equals(alarms(id).getFiltersApplied().getSelectedGroupName())
                && alarms(id).getState().getValue() == StateGroup.SUCCESS);
        assertEquals("101", alarms(id).getFiltersApplied().getSelectedGroupID());
        assertEquals("Acknowledge", alarms(id).getFiltersApplied().getSelectedAcknowledgement());
        assertEquals("2", alarms(id).getFiltersApplied().getSelectedProbeID());
        assertEquals("Branch North", alarms(id).getFiltersApplied().getSelectedProbeName());
        assertEquals("Trouble,Attention", alarms(id).getFiltersApplied().getSelectedSeverity()); // the rings the widget draws
    }

    @Test
    public void h3_downDevicesWidgetCountAndTap() throws Exception {
        int id = place(DownDevicesWidgetReceiver.class, 13);
        waitWidget(id, "the login prompt", () -> texts(id).contains("Login to continue"));
        // the prompt follows the login setting at once; the receiver records the logged-out widget in the background
        waitUntil("logged-out widget", () -> down(id) != null && down(id).getState().getValue() == State.LOGGED_OUT);
        mainAsAdmin();
        settled(id);
        waitWidget(id, "the down devices", () -> down(id).getState().getValue() == State.SUCCESS);
        waitWidget(id, "the count", () -> texts(id).contains("1"));
        tapText(id, "1");
        startedMainScreen("DownDevices");
    }

    @Test
    public void h4_alarmWidgetFetchedAfterLoginAndEvery15Minutes() throws Exception {
        int id = place(AlarmWidgetReceiver.class, 42);
        mainAsAdmin();
        settled(id);
        GlanceWidgetDataGroup g = alarms(id);
        // the stand-in's active alarms by severity, newest first
        assertEquals("SeverityVsCount(trouble=3, attention=3, critical=2, serviceDown=1)", g.getAlarmWidgetDataFinal().getSeverityVsCount().toString());
        assertEquals("[app-srv-01, bn-printer-01, core-sw-01]", g.getAlarmWidgetDataFinal().getAlarmWidgetData().subList(0, 3).stream()
                .map(x -> x.getDisplayName()).collect(Collectors.toList()).toString());
        WorkInfo periodic = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("Periodic_Widget_Update_" + id).get().get(0);
        assertEquals(TimeUnit.MINUTES.toMillis(15), periodic.getPeriodicityInfo().getRepeatIntervalMillis());
    }

    @Test
    public void h5_downDevicesWidgetFetchedAfterLogin() throws Exception {
        int id = place(DownDevicesWidgetReceiver.class, 43);
        waitUntil("logged-out widget", () -> down(id) != null && down(id).getState().getValue() == State.LOGGED_OUT);
        mainAsAdmin();
        settled(id);
        waitUntil("the down devices", () -> down(id).getWidgetList() != null && !down(id).getWidgetList().isEmpty());
        // the one device of the stand-in that is down
        assertEquals("[bn-printer-01]", down(id).getWidgetList().stream().map(d -> d.getDisplayName()).collect(Collectors.toList()).toString());
    }

    @Test
    public void h6_todaysAlarmCountWidget() throws Exception {
        mainAsAdmin();
        int id = place(CollectionWidget.class, 21);
        waitUntil("today's counts", () -> !text(id, R.id.Alarms).isEmpty() || !text(id, R.id.No_Login).isEmpty());
        // a refresh keeps its broadcast and the device awake until the fetched counts are shown
        BroadcastReceiver.PendingResult refreshed = pendingResult();
        WidgetService refresh = new WidgetService();
        refresh.setPendingResult(refreshed);
        refresh.onReceive(RuntimeEnvironment.getApplication(), new Intent(RuntimeEnvironment.getApplication(), WidgetService.class));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        waitUntil("the refreshed counts", () -> shadowOf(refreshed).getFuture().isDone());
        assertFalse(lock.isHeld());
        // what the server counts for today's active alarms (the count depends on the time of day)
        JSONObject today = OPMUtil.INSTANCE.getappwidgetData("isFluidic=true&isWebclient=true&alertType=ActiveAlarms&period=Today");
        JSONObject counts = today.optJSONObject("severityVsCount");
        if (today.optJSONArray("rows").length() == 0) {
            assertEquals("No Alarms Today", text(id, R.id.No_Login));
            return;
        }
        assertEquals(List.of(counts.optString("Critical"), counts.optString("Service Down"), counts.optString("Attention"), counts.optString("Trouble")),
                List.of(text(id, R.id.Alarms), text(id, R.id.Alarms1), text(id, R.id.Alarms2), text(id, R.id.Alarms3)));
        // a tap on the critical count opens the main screen's alarms, filtered to critical
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        widget(id).findViewById(R.id.Alarms).performClick();
        assertEquals("CRITICAL", startedMainScreen("Alarms").getStringExtra("filtertype"));
    }

    @Test
    public void h6_countWidgetRefreshesEveryThreeMinutesUntilRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CollectionWidget widget = new CollectionWidget();
        deliver(widget, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, CollectionWidget.class));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(TimeUnit.MINUTES.toMillis(3), alarms.get(0).interval);
        // the last one removed from the home screen
        deliver(widget, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, CollectionWidget.class));
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void h7_logoutRefreshesAllWidgets() throws Exception {
        int id = place(AlarmWidgetReceiver.class, 31);
        SliderBaseActivity main = mainAsAdmin();
        settled(id);
        main.onNavigationItemSelected(((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).getMenu().findItem(R.id.user_profile));
        idle();
        UserProfile more = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof UserProfile) more = (UserProfile) f;
        more.callLogout();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the widget is refreshed with its filters reset, and, logged out, shows the login prompt instead of alarms
        waitUntil("the logged-out widget", () -> alarms(id).getState().getValue() == StateGroup.LOGGED_OUT);
        assertNull(alarms(id).getAlarmWidgetDataFinal());
        assertEquals("ActiveAlarms", alarms(id).getFiltersApplied().getSelectedEventType());
    }

    @Test
    public void h8_alarmsTabAndDownDevicesListAskOnceToPinTheirWidgets() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        shadowOf(awm).setRequestPinAppWidgetSupported(true); // the launcher accepts pin requests (and the user the widget)
        SliderBaseActivity main = mainAsAdmin();
        click(main, R.id.dash_alarm);
        ComponentName alarmWidget = new ComponentName(app, AlarmWidgetReceiver.class);
        waitUntil("the pinned alarm widget", () -> awm.getAppWidgetIds(alarmWidget).length == 1);
        assertEquals("true", app.getSharedPreferences("opm_preferences", Context.MODE_PRIVATE).getString("AlarmWidgetPromotion", ""));
        // Monitoring → the Down Devices tile: its list asks for the down-devices widget
        MonitoringJobsTest.row(MonitoringJobsTest.monitoringTab(main), R.id.monitor_recycler, "Down Devices").findViewById(R.id.card_view).performClick();
        ComponentName downWidget = new ComponentName(app, DownDevicesWidgetReceiver.class);
        waitUntil("the pinned down-devices widget", () -> awm.getAppWidgetIds(downWidget).length == 1);
        assertEquals("true", app.getSharedPreferences("opm_preferences", Context.MODE_PRIVATE).getString("DownDevicesWidgetPromotion", ""));
    }

    // ---- helpers: the launcher's part (place, configure a widget), the widgets' data and work ----

    /**
     * A widget placed on the home screen, as a launcher does it: bound to its provider, told its size (a Glance receiver
     * then records which widget it serves), then asked to update. (The broadcasts go to the widget's own receiver only:
     * Robolectric would hand an explicit APPWIDGET_UPDATE to every receiver whose filter names the action.)
     */
    private static int place(Class<? extends BroadcastReceiver> receiver, int id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, receiver);
        shadowOf(awm).bindAppWidgetId(id, provider);
        Bundle size = new Bundle();
        for (String k : new String[]{AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT}) size.putInt(k, 320);
        awm.updateAppWidgetOptions(id, size);
        BroadcastReceiver r = receiver.getDeclaredConstructor().newInstance();
        deliver(r, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size));
        if (r instanceof GlanceAppWidgetReceiver) waitUntil("the widget known to Glance", () -> {
            try {
                GlanceAppWidget w = ((GlanceAppWidgetReceiver) r).getGlanceAppWidget();
                List<? extends GlanceId> ids = BuildersKt.<List<? extends GlanceId>>runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> new GlanceAppWidgetManager(app).getGlanceIds(w.getClass(), cont));
                return ids.contains(new AppWidgetId(id));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        deliver(r, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        return id;
    }

    /** A broadcast handed to one receiver, as the system delivers it (with a result the receiver may finish later). */
    private static void deliver(BroadcastReceiver r, Intent intent) {
        r.setPendingResult(pendingResult());
        r.onReceive(RuntimeEnvironment.getApplication(), intent);
        idle();
    }

    /** The pending result the system hands a receiver with a broadcast. */
    private static BroadcastReceiver.PendingResult pendingResult() {
        return ReflectionHelpers.callStaticMethod(ShadowBroadcastPendingResult.class, "create",
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, null),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(boolean.class, false));
    }

    /** The widget as the launcher shows it (Robolectric's AppWidgetManager applies its remote views). */
    private static View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    private static String text(int id, int view) {
        TextView t = widget(id).findViewById(view);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Waits (the clock moving, so the widget's composition runs) until the condition holds. */
    private static void waitWidget(int id, String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; the widget shows " + texts(id)
                + (down(id) == null ? "" : ", its down-devices record " + down(id).getState().getValue() + " " + down(id).getFailureMessage()));
    }

    /** The texts the widget shows, in order. */
    private static List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        collectTexts(widget(id), out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the widget where it shows this text (the nearest view that takes clicks). */
    private static void tapText(int id, String label) {
        View v = textView(widget(id), label);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertTrue("tappable " + label, v != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        idle();
    }

    private static View textView(View v, String label) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = textView(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** The next started activity is the main screen, opened on the tab the widget names. */
    private static Intent startedMainScreen(String tab) throws InterruptedException {
        Intent open = started();
        assertEquals(SliderBaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(tab, open.getStringExtra("text"));
        return open;
    }

    /** The activity the widget (from outside any activity) starts. */
    private static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("an activity started", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static GlanceWidgetDataGroup alarms(int id) {
        return AlarmRepository.Companion.getINSTANCE().getWidgetDataFor(new AppWidgetId(id));
    }

    private static DownDeviceGlanceWidgetData down(int id) {
        return DownDevicesRepository.Companion.getINSTANCE().getWidgetDataFor(new AppWidgetId(id));
    }

    /** Waits until the widget's one-off fetch has finished and its periodic fetch has run once (next run in 15 minutes). */
    private static void settled(int id) throws InterruptedException {
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        waitUntil("the widget's fetches", () -> {
            try {
                List<WorkInfo> once = wm.getWorkInfosForUniqueWork("Widget_Update_" + id).get();
                List<WorkInfo> periodic = wm.getWorkInfosForUniqueWork("Periodic_Widget_Update_" + id).get();
                return !once.isEmpty() && once.stream().allMatch(w -> w.getState().isFinished()) && periodic.stream().anyMatch(w ->
                        w.getState() == WorkInfo.State.ENQUEUED && w.getNextScheduleTimeMillis() > System.currentTimeMillis() + 60000);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The set-up screen as the launcher opens it to configure a newly placed alarm widget. */
    private static WidgetActivity configure(int widgetId) throws InterruptedException {
        Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class, i).setup().visible().get();
        waitText(a, "Acknowledgement");
        return a;
    }

    /** Waits for a node with this text in the activity's windows, its dialogs (the filter sheet) included, and taps it. */
    private static void tapInSheet(Activity a, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            for (View w : new ArrayList<View>(ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")))
                if (((WindowManager.LayoutParams) w.getLayoutParams()).token == a.getWindow().getAttributes().token) {
                    SemanticsNode n = find(w, label);
                    if (n != null) { click(n, label); return; }
                }
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("not shown: " + label);
    }

    private static SemanticsNode find(View v, String label) {
        if (v instanceof ViewRootForTest) {
            ((ViewRootForTest) v).measureAndLayoutForTest();
            return find(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), label);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            SemanticsNode n = find(((ViewGroup) v).getChildAt(i), label);
            if (n != null) return n;
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode n, String label) {
        if (onScreen(n) && label.equals(text(n))) return n;
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode f = find(c, label);
            if (f != null) return f;
        }
        return null;
    }
}
