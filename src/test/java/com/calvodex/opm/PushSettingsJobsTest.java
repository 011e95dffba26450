package com.calvodex.opm;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.fragment.app.Fragment;

import com.calvodex.commonsetting.DynamicWebViewActivity;
import com.calvodex.commonsetting.fragments.AboutUs;
import com.calvodex.commonsetting.fragments.AnalyticsFragmentPlugin;
import com.calvodex.commonsetting.fragments.Libraries;
import com.calvodex.commonsetting.fragments.PersonalizeFragment;
import com.calvodex.commonsetting.fragments.Settings;
import com.calvodex.commonsetting.utils.AppticsSettingsUtil;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.ServerDetailsFragment;
import com.calvodex.opm.android.fragments.UserProfile;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.pushnotification.notification.CommonPushNotificationActivity;
import com.calvodex.pushnotification.utils.NotificationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.Unit;
import stubs.server.MonitoringServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt.createEmptyComposeRule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push notification settings and the common settings screens (JOBS.md area N), entered from More → Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushSettingsJobsTest extends AppTestBase {

    private static Fragment shownFragment(SliderBaseActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Logs in as admin, taps "More", then "Settings". */
    private static SliderBaseActivity settings() throws Exception {
        SliderBaseActivity a = mainAsAdmin();
        click(a, R.id.user_profile);
        waitUntil("More page", () -> shownFragment(a) instanceof UserProfile && shown(a, R.id.settings_layout));
        click(a, R.id.settings_layout);
        waitUntil("settings", () -> shownFragment(a) instanceof Settings && shown(a, R.id.personalize));
        return a;
    }

    private MonitoringServer shared;

    /** The push settings are kept per user on the server: each test starts from the data set. */
    @Before
    public void ownServer() throws Exception {
        shared = server;
        server = MonitoringServer.start(0);
    }

    @After
    public void sharedServer() {
        server.stop();
        server = shared;
    }

    @Rule
    public final ComposeTestRule compose = createEmptyComposeRule();

    /** Waits until a Compose node shows exactly this text (the screens load on other threads). */
    private SemanticsNodeInteraction waitNode(String text) throws InterruptedException {
        waitUntil(text, () -> {
            compose.waitForIdle();
            return !FindersKt.onAllNodesWithText(compose, text, false, false, false).fetchSemanticsNodes(false, "").isEmpty();
        });
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }

    /** More → Settings → "Push notifications": the push settings activity as the app starts it. */
    private static CommonPushNotificationActivity pushSettings(SliderBaseActivity a) throws Exception {
        click(a, R.id.push_notifications);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonPushNotificationActivity.class.getName(), next.getComponent().getClassName());
        CommonPushNotificationActivity p = Robolectric.buildActivity(CommonPushNotificationActivity.class, next).setup().visible().get();
        idle();
        return p;
    }

    /** The push service's part: Firebase hands the app a token, which the app registers with the server. */
    private static void tokenFromPushService(String token) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationUtils.INSTANCE.registerDevice(token, () -> Unit.INSTANCE);
        waitUntil("token registered", () -> token.equals(NotificationUtils.INSTANCE.getFireToken()));
    }

    private static SemanticsMatcher text(String t) {
        return FiltersKt.hasText(t, false, false);
    }

    private SemanticsNodeInteraction the(SemanticsMatcher m) throws InterruptedException {
        waitUntil(m.getDescription(), () -> {
            compose.waitForIdle();
            return !compose.onAllNodes(m, false).fetchSemanticsNodes(false, "").isEmpty();
        });
        return compose.onNode(m, false);
    }

    private void tap(SemanticsMatcher m) throws InterruptedException {
        ActionsKt.performClick(the(m));
        compose.waitForIdle();
    }

    /** Scrolls the page to the row, then taps it. */
    private void tapBelow(SemanticsMatcher m) throws InterruptedException {
        ActionsKt.performScrollTo(the(m));
        tap(m);
    }

    @Test
    public void n1n2_pushSettings() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        pushSettings(a);
        // the server's stored settings: severities 1-4 on, Clear off, all day every day, all devices and interfaces
        the(text("Critical").and(text("On")));
        the(text("Clear").and(text("Off")));
        the(text("Time").and(text("12:00 AM - 11:59 PM")));
        the(text("Days").and(text("Everyday")));
        the(text("Device").and(text("All")));
    }

    @Test
    public void n3_enableDisable() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        pushSettings(a);
        tap(FiltersKt.isToggleable());
        the(FiltersKt.isToggleable().and(FiltersKt.isOff()));
        // opened again, the page shows what the server now holds
        pushSettings(a);
        waitUntil("switch off", () -> { compose.waitForIdle(); return compose.onAllNodes(text("Critical"), false).fetchSemanticsNodes(false, "").isEmpty()
                && !compose.onAllNodes(FiltersKt.isToggleable().and(FiltersKt.isOff()), false).fetchSemanticsNodes(false, "").isEmpty(); });
    }

    @Test
    public void n4_businessHours() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        pushSettings(a);
        // Time row → the hours-and-days sheet; Monday off → Apply: the server keeps the days
        tap(text("Time"));
        tap(text("M"));
        tap(text("Apply"));
        the(text("Days").and(text("Sun, Tue, Wed, Thu, Fri, Sat")));
        pushSettings(a);
        the(text("Days").and(text("Sun, Tue, Wed, Thu, Fri, Sat")));
    }

    @Test
    public void n5_severityChannel() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        pushSettings(a);
        // the Clear channel is off on the server; its page turns it on, and the server keeps it
        tap(text("Clear"));
        tap(FiltersKt.isToggleable().and(FiltersKt.isOff()));
        the(FiltersKt.isToggleable().and(FiltersKt.isOn()));
        pushSettings(a);
        the(text("Clear").and(text("On")));
    }

    @Test
    public void n8_diagnosis() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        pushSettings(a);
        ActionsKt.performScrollTo(the(text("Run diagnosis")));
        // the diagnosis page animates while it runs: the test moves the clock itself
        compose.getMainClock().setAutoAdvance(false);
        ActionsKt.performClick(compose.onNode(text("Run diagnosis"), false));
        for (String step : new String[]{"Push notification diagnosis", "Device notifications", "Server reachability", "Test notification"}) {
            waitUntil(step, () -> {
                compose.getMainClock().advanceTimeBy(100, false);
                return !compose.onAllNodes(text(step), false).fetchSemanticsNodes(false, "").isEmpty();
            });
        }
    }

    @Test
    public void n9_settingsList() throws Exception {
        SliderBaseActivity a = settings();
        assertEquals("http://127.0.0.1:" + server.port(), ((TextView) a.findViewById(R.id.server_name)).getText().toString());
        assertTrue(shown(a, R.id.push_notifications) && !shown(a, R.id.time_out_interval));
        click(a, R.id.server_details);
        waitUntil("server details", () -> shownFragment(a) instanceof ServerDetailsFragment);
    }

    @Test
    public void n10_theme() throws Exception {
        SliderBaseActivity a = settings();
        click(a, R.id.personalize);
        waitUntil("personalize", () -> shownFragment(a) instanceof PersonalizeFragment);
        click(a, R.id.dark);
        assertEquals("2", OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void n11_privacy() throws Exception {
        SliderBaseActivity a = settings();
        click(a, R.id.analytics);
        waitUntil("privacy", () -> shownFragment(a) instanceof AnalyticsFragmentPlugin && shown(a, R.id.usage_switch));
        CompoundButton usage = a.findViewById(R.id.usage_switch);
        boolean before = AppticsSettingsUtil.INSTANCE.isUsageTrackingEnabled();
        assertEquals(before, usage.isChecked());
        click(a, R.id.usage_switch);
        assertEquals(!before, AppticsSettingsUtil.INSTANCE.isUsageTrackingEnabled());
    }

    @Test
    public void n12_about() throws Exception {
        SliderBaseActivity a = settings();
        click(a, R.id.about_us);
        waitUntil("about", () -> shownFragment(a) instanceof AboutUs && shown(a, R.id.app_desc));
        assertEquals(a.getApplicationInfo().loadLabel(a.getPackageManager()).toString(), ((TextView) a.findViewById(R.id.app_name)).getText().toString());
        assertEquals(a.getString(R.string.abtusdetails), ((TextView) a.findViewById(R.id.app_desc)).getText().toString());
        click(a, R.id.btn_libraries);
        waitUntil("libraries", () -> shownFragment(a) instanceof Libraries);
    }

    @Test
    public void n13_webPageFallback() throws Exception {
        SliderBaseActivity a = settings();
        // no browser on this device: the privacy link opens in the app's own web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.privacy);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicWebViewActivity.class.getName(), next.getComponent().getClassName());
        DynamicWebViewActivity web = Robolectric.buildActivity(DynamicWebViewActivity.class, next).setup().get();
        assertEquals(a.getString(R.string.privacy_link), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void n7_devicePicker() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        CommonPushNotificationActivity p = pushSettings(a);
        // Device row → the device picker (the server's device list); pick one and save
        tapBelow(text("Device"));
        waitUntil("device list", () -> deviceBox(p, "core-rtr-01") != null);
        deviceBox(p, "core-rtr-01").performClick();
        click(p, R.id.filter_apply);
        the(text("Notification settings updated successfully."));
        pushSettings(a);
        the(text("Device").and(text("1")));
    }

    @Test
    public void n6_moduleSources() throws Exception {
        SliderBaseActivity a = settings();
        tokenFromPushService("fcm-token-1");
        pushSettings(a);
        // Interface row (all interfaces) → its page → Modify selection: the server's interfaces by device; pick two, save
        tapBelow(text("Interface"));
        the(text("Notify for all Interface"));
        // the button's label sits under semantics the button clears: tapped through the unmerged tree
        ActionsKt.performClick(compose.onNode(text(a.getString(R.string.modify_selection)), true));
        tap(text("core-rtr-01"));
        tap(text("core-rtr-01 Gi0/0"));
        tap(text("core-rtr-01 Gi0/1"));
        tap(text("Save Changes"));
        // back on the Interface page, which lists them; one removed from its menu
        the(text("Notify for Interface"));
        ActionsKt.performClick(menuOf("core-rtr-01 Gi0/1"));
        tap(text("remove"));
        waitUntil("removed", () -> { compose.waitForIdle(); return compose.onAllNodes(text("core-rtr-01 Gi0/1"), false).fetchSemanticsNodes(false, "").isEmpty(); });
        // the server keeps the one left
        pushSettings(a);
        the(text("Interface").and(text("1")));
    }

    /** The menu icon on the row of a selected source: the tappable node level with the row's text. */
    private SemanticsNodeInteraction menuOf(String row) throws InterruptedException {
        androidx.compose.ui.geometry.Rect r = the(text(row)).fetchSemanticsNode("").getBoundsInRoot();
        float y = (r.getTop() + r.getBottom()) / 2;
        List<SemanticsNode> icons = compose.onAllNodes(FiltersKt.hasClickAction(), false).fetchSemanticsNodes(false, "");
        for (SemanticsNode n : icons) {
            if (n.getBoundsInRoot().getTop() <= y && y <= n.getBoundsInRoot().getBottom()) return compose.onNode(FiltersKt.hasClickAction().and(
                    new SemanticsMatcher("node " + n.getId(), x -> x.getId() == n.getId())), false);
        }
        throw new AssertionError("no menu on " + row);
    }

    /** The picker's check box of a device (its row reads "name (probe)"). */
    private static CheckBox deviceBox(CommonPushNotificationActivity p, String name) {
        LinearLayout list = p.findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (((CheckBox) list.getChildAt(i)).getText().toString().startsWith(name + " ")) return (CheckBox) list.getChildAt(i);
        }
        return null;
    }
}
