package com.calvodex.opm;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvodex.commonsetting.fragments.AnalyticsFragmentPlugin;
import com.calvodex.opm.android.activities.NotificationActivity;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.fragments.OpUtilsLandingPage;
import com.calvodex.opm.android.fragments.UserProfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextStyle;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.adapters.RecyclerListAdapter;
import com.calvodex.pushnotification.utils.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import stubs.server.MonitoringServer;

import static androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt.createEmptyComposeRule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The More tab (JOBS.md area G): reached from the main screen's bottom item "More". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MoreJobsTest extends AppTestBase {

    /**
     * Licence management shows only on a server that is not a probe; the data set's server is a probe. This starts
     * the stand-in on a copy of the data set whose server has no probe/central role (a standalone installation).
     */
    private static void standaloneServer() throws Exception {
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        Path dir = Files.createTempDirectory("standalone-data");
        try (Stream<Path> files = Files.list(data)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dir.resolve(f.getFileName()));
        }
        Path config = dir.resolve("server.json");
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replaceFirst("\"productContext\": \"[^\"]*\"", "\"productContext\": \"\"").getBytes(StandardCharsets.UTF_8));
        shared = server;
        server = MonitoringServer.start(0, dir);
    }

    private static MonitoringServer shared;

    @Rule
    public final ComposeTestRule compose = createEmptyComposeRule();

    @After
    public void sharedServer() {
        if (shared == null) return;
        server.stop();
        server = shared;
        shared = null;
    }

    /** Logs in as admin and taps the bottom item "More". */
    private static SliderBaseActivity more() throws Exception {
        SliderBaseActivity a = mainAsAdmin();
        click(a, R.id.user_profile);
        waitUntil("More page", () -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UserProfile
                && shown(a, R.id.settings_layout));
        return a;
    }

    private static String text(SliderBaseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The (one) Compose node showing exactly this text. */
    private SemanticsNodeInteraction node(String text) {
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }

    /** The Edit/Done button of the More page's action bar. */
    private static void clickEdit(SliderBaseActivity a) {
        a.getSupportActionBar().getCustomView().findViewById(R.id.edit).performClick();
        idle();
    }

    /** Waits until a Compose node shows exactly this text (the screens load on other threads). */
    private SemanticsNodeInteraction waitNode(String text) throws InterruptedException {
        waitUntil(text, () -> {
            compose.waitForIdle();
            return !FindersKt.onAllNodesWithText(compose, text, false, false, false).fetchSemanticsNodes(false, "").isEmpty();
        });
        return node(text);
    }

    /** The colour (ARGB) a Compose text is drawn in, as its text layout holds it. */
    private static int textColor(SemanticsNodeInteraction text) throws Exception {
        List<TextLayoutResult> layouts = new java.util.ArrayList<>();
        text.fetchSemanticsNode("").getConfig().get(SemanticsActions.INSTANCE.getGetTextLayoutResult()).getAction().invoke(layouts);
        long color = (long) TextStyle.class.getMethod("getColor-0d7_KjU").invoke(layouts.get(0).getLayoutInput().getStyle());
        return (int) (color >>> 32);
    }

    private static Intent nextStarted(SliderBaseActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void g1_morePage() throws Exception {
        standaloneServer();
        SliderBaseActivity a = more();
        // modules past the first three of the bottom bar, and the licence usage: 10 network + 2 server elements of 250
        assertEquals(Arrays.asList("Config", "IP Manager", "Firewall", "Tools"), Arrays.asList(text(a, R.id.bottom_choice_text),
                text(a, R.id.bottom_choice_text2), text(a, R.id.bottom_choice_text3), text(a, R.id.bottom_choice_text4)));
        waitUntil("licence count", () -> text(a, R.id.license_count).equals("12 of 250"));
        // Edit: drag "Config" to the top; Done shows the new overflow and the bottom bar takes it
        clickEdit(a);
        assertTrue(shown(a, R.id.draglist) && !shown(a, R.id.othersLayout));
        RecyclerView list = a.findViewById(R.id.draglist);
        ((RecyclerListAdapter) list.getAdapter()).onItemMove(3, 0);
        clickEdit(a);
        assertEquals("Flows", text(a, R.id.bottom_choice_text));
        assertEquals("Config", a.getNavigation().getMenu().getItem(1).getTitle().toString());
        // a module row opens its screen; the feature-request row opens the roadmap page
        click(a, R.id.tools_layout);
        waitUntil("tools", () -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpUtilsLandingPage);
    }

    @Test
    public void g2_feedbackAndRate() throws Exception {
        SliderBaseActivity a = more();
        click(a, R.id.rateus_layout);
        assertEquals("market://details?id=com.calvodex.opm", nextStarted(a).getData().toString());
        click(a, R.id.feature_request_layout);
        assertTrue(nextStarted(a).getData().toString().contains("roadmap"));
    }

    @Test
    public void g4g5_licence() throws Exception {
        standaloneServer();
        SliderBaseActivity a = more();
        click(a, R.id.licence_management_layout);
        // the data set's licence: its type, and its expiry date in green while it is valid
        waitNode("Registered");
        assertEquals(a.getColor(R.color.text_green), textColor(waitNode("31 Dec 2035")));
        waitNode(a.getString(R.string.purchased_devices));
        waitNode("250");
        waitNode("12");
        // G5: the used-devices card opens the Network bundle's modules, counted from the data set
        ActionsKt.performClick(waitNode(a.getString(R.string.used_devices)));
        waitNode(a.getString(R.string.out_of, "200"));
        waitNode(a.getString(R.string.out_of, "500"));
        screenshot(a, "g5");
    }

    @Test
    public void g6_serverDetails() throws Exception {
        SliderBaseActivity a = more();
        click(a, R.id.server_details_layout);
        waitUntil("licence details", () -> shown(a, R.id.about_layout));
        assertEquals("Example Networks Ltd", text(a, R.id.licensed_To));
        assertEquals("Enterprise", text(a, R.id.license_edition));
        assertEquals("31 Dec 2035", text(a, R.id.expires_On));
        assertEquals("127.0.0.1", text(a, R.id.server_name));
        screenshot(a, "g6");
    }

    @Test
    public void g9_pushMessage() throws Exception {
        SliderBaseActivity a = mainAsAdmin();
        // the push service (Firebase, the host's part) hands a message to the app's messaging service
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("title", "Trouble: CPU utilization high");
        data.putString("body", "core-sw-01 CPU above 80%");
        data.putString("detail_id", "alarm-42");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Trouble: CPU utilization high", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.getChannelId(), n.getChannelId().contains("Trouble"));
        // the tap opens the main screen with the alarm's id
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SliderBaseActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("alarm-42", tap.getStringExtra("detail_id"));
    }

    @Test
    public void g3_settingsCallbacks() throws Exception {
        SliderBaseActivity a = more();
        click(a, R.id.settings_layout);
        waitUntil("settings", () -> shown(a, R.id.analytics));
        // "Allow screenshots" (on by default) switched off: stored, and the main screen restarts with a secure window
        click(a, R.id.analytics);
        waitUntil("privacy", () -> shown(a, R.id.screenshot_status));
        assertTrue(((CompoundButton) a.findViewById(R.id.screenshot_status)).isChecked());
        click(a, R.id.screenshot_status);
        assertEquals("false", OPMDelegate.dINSTANCE.readEncryptedValue("ScreenShot_Allow", ""));
        Intent restart = nextStarted(a);
        assertEquals(SliderBaseActivity.class.getName(), restart.getComponent().getClassName());
        SliderBaseActivity b = openMain(restart);
        assertTrue((b.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        click(b, R.id.user_profile);
        waitUntil("privacy page again", () -> b.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AnalyticsFragmentPlugin);
    }

    private static SemanticsMatcher has(String t) {
        return FiltersKt.hasText(t, false, false);
    }

    /** Waits until a Compose node matches; the main looper's clock moves on meanwhile (the pages wait on timers). */
    private SemanticsNodeInteraction the(SemanticsMatcher m) throws InterruptedException {
        waitUntil(m.getDescription(), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            compose.waitForIdle();
            return !compose.onAllNodes(m, false).fetchSemanticsNodes(false, "").isEmpty();
        });
        return compose.onNode(m, false);
    }

    /** The older notification settings page, started the way the system's app notification settings link starts it. */
    private static NotificationActivity notificationSettings(SliderBaseActivity a) {
        Intent link = new Intent(Intent.ACTION_MAIN).addCategory(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)
                .setPackage(a.getPackageName());
        ResolveInfo target = a.getPackageManager().resolveActivity(link, 0);
        assertEquals(NotificationActivity.class.getName(), target.activityInfo.name);
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class, link).setup().visible().get();
        idle();
        return n;
    }

    /** Logs in (on a server of its own: the push settings are kept per user); the app holds the push token it
     *  registered earlier (the push service's part). */
    private static SliderBaseActivity loggedInWithToken() throws Exception {
        shared = server;
        server = MonitoringServer.start(0);
        SliderBaseActivity a = mainAsAdmin();
        OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, "fcm-token-1");
        return a;
    }

    @Test
    public void g7_notificationSettings() throws Exception {
        SliderBaseActivity a = loggedInWithToken();
        notificationSettings(a);
        // the server's stored settings: on, severities 1-4 on (Down among them), Clear off, all devices
        the(has("Critical").and(has("On")));
        the(has(a.getString(R.string.notification_severity_down)).and(has("On")));
        the(has("Clear").and(has("Off")));
        the(has(a.getString(R.string.notification_choose_device)).and(has("All")));
        // switched off: the server keeps it, and the page reloaded from it hides the severities
        ActionsKt.performClick(the(FiltersKt.isToggleable()));
        the(FiltersKt.isToggleable().and(FiltersKt.isOff()));
        waitUntil("severities hidden", () -> compose.onAllNodes(has("Critical"), false).fetchSemanticsNodes(false, "").isEmpty());
    }

    @Test
    public void g8_channelSettings() throws Exception {
        SliderBaseActivity a = loggedInWithToken();
        NotificationActivity n = notificationSettings(a);
        // Clear (off on the server) → its channel page → on; back, the page shows the server's new value
        ActionsKt.performClick(the(has("Clear").and(has("Off"))));
        ActionsKt.performClick(the(FiltersKt.isToggleable().and(FiltersKt.isOff())));
        // the server took it: the channel's delivery choices show
        the(has(a.getString(R.string.notification_deliver_silently)));
        n.getOnBackPressedDispatcher().onBackPressed();
        the(has("Clear").and(has("On")));
    }
}
