package com.calvodex.opm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import androidx.work.WorkManager;

import androidx.glance.appwidget.AppWidgetId;

import com.calvodex.opm.android.activities.WidgetActivity;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidgetReceiver;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesRepository;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesWidgetReceiver;
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetData;
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-screen widgets (jobs H1-H8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetJobsTest extends AppTestBase {
    @Rule
    public final ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /** Runs the main looper with its clock moving on (the screens wait on delays) until the condition holds. */
    private void advanceUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            compose.getMainClock().advanceTimeBy(100, false);
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private void click(String text, int index) {
        ActionsKt.performClick(FindersKt.onAllNodesWithText(compose, text, false, false, false).get(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean has(String text) {
        return !FindersKt.onAllNodesWithText(compose, text, false, false, false).fetchSemanticsNodes(false, "").isEmpty();
    }

    /** A validated internet connection, as a device online reports it (Robolectric's default network has no capabilities). */
    @org.junit.Before
    public void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // On a device the merged manifest's start-up provider initialises WorkManager; Robolectric merges no library manifests.
        // Robolectric makes a new Application per test: drop the previous test's WorkManager first.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
    }

    /** The set-up screen as the launcher opens it to configure a newly placed alarm widget. */
    private WidgetActivity configure(int widgetId) throws Exception {
        Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class, i).setup().visible().get();
        advanceUntil("filter screen", () -> !a.isLoading().getValue());
        return a;
    }

    @Test
    public void h2_setUpSendsChosenFiltersToTheWidget() throws Exception {
        mainAsAdmin();
        WidgetActivity a = configure(7);
        click("Acknowledged", 0);
        click("All", 3); // the group field: acknowledgement, time, event type, group
        try { advanceUntil("groups from the server", () -> has("Core Network")); } catch (AssertionError e) {
            System.out.println(androidx.compose.ui.test.OutputKt.printToString(compose.onAllNodes(androidx.compose.ui.test.FiltersKt.isRoot(), false), Integer.MAX_VALUE)); throw e; }
        click("Core Network", 0);
        click("Submit", 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.calvodex.ACTION_WIDGET_OPTION_SELECTED", last.getAction());
        assertEquals(7, last.getIntExtra("widgetID", 0));
        assertEquals("Acknowledge", last.getStringExtra("selectedAcknowledgement"));
        assertEquals("101", last.getStringExtra("selectedGroupID"));
        assertEquals("Core Network", last.getStringExtra("selectedGroupName"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** A widget of the given receiver placed on the home screen (Robolectric's AppWidgetManager shadow plays the launcher); its id. */
    private static int placeWidget(Class<?> receiver, int id) {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        ComponentName provider = new ComponentName(RuntimeEnvironment.getApplication(), receiver);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        shadowOf(awm).addInstalledProvider(info);
        shadowOf(awm).bindAppWidgetId(id, provider);
        return id;
    }

    @Test
    public void h4_alarmWidgetFetchesThroughItsWorker() throws Exception {
        mainAsAdmin();
        int id = placeWidget(AlarmWidgetReceiver.class, 42);
        // what the set-up screen sends on Submit
        Intent chosen = new Intent("com.calvodex.ACTION_WIDGET_OPTION_SELECTED").setClass(RuntimeEnvironment.getApplication(), AlarmWidgetReceiver.class)
                .putExtra("widgetID", id).putExtra("selectedTime", "All").putExtra("selectedEventType", "All")
                .putExtra("selectedAcknowledgement", "All").putExtra("selectedCategory", "All")
                .putExtra("selectedGroupName", "All").putExtra("selectedGroupID", "All").putExtra("selectedSeverity", "Critical");
        RuntimeEnvironment.getApplication().sendBroadcast(chosen);
        AppWidgetId glanceId = new AppWidgetId(id);
        waitUntil("the widget's alarms", () -> {
            GlanceWidgetDataGroup g = AlarmRepository.Companion.getINSTANCE().getWidgetDataFor(glanceId);
            // (placing the widget also runs its default update; wait for the chosen filters' result)
            return g != null && g.getAlarmWidgetDataFinal() != null && "Critical".equals(g.getFiltersApplied().getSelectedSeverity());
        });
        GlanceWidgetDataGroup g = AlarmRepository.Companion.getINSTANCE().getWidgetDataFor(glanceId);
        // the stand-in's two critical alarms, newest first
        assertEquals("[app-srv-01, core-sw-01]", g.getAlarmWidgetDataFinal().getAlarmWidgetData().stream()
                .map(a -> a.getDisplayName()).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("2", g.getAlarmWidgetDataFinal().getSeverityVsCount().getCritical());
    }

    @Test
    public void h5_downDevicesWidgetFetchesOnUpdate() throws Exception {
        mainAsAdmin();
        int id = placeWidget(DownDevicesWidgetReceiver.class, 43);
        // the launcher asks a newly placed widget to update
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(RuntimeEnvironment.getApplication(), DownDevicesWidgetReceiver.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        AppWidgetId glanceId = new AppWidgetId(id);
        waitUntil("the widget's down devices", () -> {
            DownDeviceGlanceWidgetData g = DownDevicesRepository.Companion.getINSTANCE().getWidgetDataFor(glanceId);
            return g != null && g.getWidgetList() != null;
        });
        // the one device of the stand-in that is down
        assertEquals("[bn-printer-01]", DownDevicesRepository.Companion.getINSTANCE().getWidgetDataFor(glanceId).getWidgetList().stream()
                .map(d -> d.getDisplayName()).collect(java.util.stream.Collectors.toList()).toString());
    }
}
