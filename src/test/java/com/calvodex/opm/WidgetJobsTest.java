package com.calvodex.opm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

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
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.WidgetActivity;
import com.calvodex.opm.android.fragments.UserProfile;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidgetReceiver;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesRepository;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesWidgetReceiver;
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetData;
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup;
import com.calvodex.opm.android.widgets.model.State;
import com.calvodex.opm.android.widgets.model.StateGroup;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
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
        // manifests, and makes a new Application per test: drop the previous test's WorkManager first.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
    }

    @Test
    public void h1_alarmWidgetAsksToLogInThenShowsAlarms() throws Exception {
        int id = place(AlarmWidgetReceiver.class, 11);
        waitUntil("logged-out widget", () -> alarms(id) != null && alarms(id).getState().getValue() == StateGroup.LOGGED_OUT);
        mainAsAdmin();
        settled(id);
        assertEquals(StateGroup.SUCCESS, alarms(id).getState().getValue());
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
        assertEquals(State.SUCCESS, down(id).getState().getValue());
        // the one device of the stand-in that is down
        assertEquals("[bn-printer-01]", down(id).getWidgetList().stream().map(d -> d.getDisplayName()).collect(Collectors.toList()).toString());
    }

    // ---- helpers: the launcher's part (place, configure a widget), the widgets' data and work ----

    /**
     * A widget placed on the home screen, as a launcher does it: bound to its provider, told its size (a Glance receiver
     * then records which widget it serves), then asked to update.
     */
    private static int place(Class<?> receiver, int id) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, receiver);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        shadowOf(awm).addInstalledProvider(info);
        shadowOf(awm).bindAppWidgetId(id, provider);
        Bundle size = new Bundle();
        for (String k : new String[]{AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT}) size.putInt(k, 320);
        awm.updateAppWidgetOptions(id, size);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size));
        if (GlanceAppWidgetReceiver.class.isAssignableFrom(receiver)) waitUntil("the widget known to Glance", () -> {
            try {
                GlanceAppWidget w = ((GlanceAppWidgetReceiver) receiver.getDeclaredConstructor().newInstance()).getGlanceAppWidget();
                List<? extends GlanceId> ids = BuildersKt.<List<? extends GlanceId>>runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> new GlanceAppWidgetManager(app).getGlanceIds(w.getClass(), cont));
                return ids.contains(new AppWidgetId(id));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        idle();
        return id;
    }

    static String texts(View v) {
        if (v == null) return "null";
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName() + "{");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.append("}").toString();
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
