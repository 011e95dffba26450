package com.calvodex.opm;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Config-management jobs (JOBS.md area I): main screen → More → Config, then the library's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NcmJobsTest extends AppTestBase {

    @Test
    public void i1_hostShowsLibraryAndItsBackStack() throws Exception {
        SliderBaseActivity m = openConfig();
        waitText(m, "Config Management");
        tap(m, "Groups");
        waitText(m, "Core Network");
        assertNull(node(m, "Config Management"));
        back(m);
        waitText(m, "Config Management");
        assertNull(node(m, "Core Network"));
    }

    @Test
    public void i3_landingTiles() throws Exception {
        SliderBaseActivity m = openConfig();
        waitText(m, "Config Management");
        for (String tile : new String[]{"Devices", "Changes", "Groups", "Unmanaged Devices", "Config Diff", "All", "Exposed Devices", "Version Distribution"})
            assertNotNull(tile, node(m, tile));
        tap(m, "Config Diff");
        waitText(m, "Compare");
    }

    @Test
    public void i4_deviceList() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-rtr-01");
        assertNotNull(node(m, "Cisco Router"));
        assertNotNull(node(m, "Juniper Router"));
        assertNotNull(node(m, "Not Available"));
    }


    @Test
    public void i6_updateHostnameSheet() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-sw-01");
        tapAt(m, "more options", 1);
        tap(m, "Update host name");
        waitText(m, "Update Hostname");
        tap(m, "SNMP");
        waitText(m, "public-v2c");
        tap(m, "public-v2c");
        tap(m, "Update");
        waitGone(m, "Update Hostname");
    }


    @Test
    public void i8_changesOfTheWeek() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Changes");
        waitText(m, "Version 3 · Running · mlee");
        assertNotNull(node(m, "Version 2 · Running · secops"));
        assertNull("older than 7 days", node(m, "Version 1 · Running · admin"));
    }

    @Test
    public void i9_changeDetailsAuthorize() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Changes");
        waitText(m, "Version 2 · Running · jsmith");
        tap(m, "Version 2 · Running · jsmith");
        waitText(m, "Diff with previous version (1)");
        assertNotNull(node(m, "10.10.0.2"));
        assertNotNull(node(m, "Authorize"));
    }

    @Test
    public void i10_compareTwoConfigurations() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Config Diff");
        waitText(m, "Compare");
        tap(m, "Compare");
        waitText(m, "Version 3 (Running)");
        assertNotNull(node(m, "Version 2 (Running)"));
    }

    @Test
    public void i11_diffViewerSideBySide() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Config Diff");
        waitText(m, "Compare");
        tap(m, "Compare");
        waitText(m, "23 lines");
        assertNotNull(node(m, "hostname core-rtr-01"));
        assertNotNull(node(m, "hostname core-sw-01"));
        assertNotNull(node(m, "interface GigabitEthernet1/0/1"));
    }

    @Test
    public void i12_groupCounters() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Groups");
        waitText(m, "Core Network");
        tap(m, "Core Network");
        waitText(m, "Backup status");
        tap(m, "Violation");
        waitText(m, "1 Devices · Violation");
        assertNotNull(node(m, "core-sw-01"));
    }

    @Test
    public void i13_unmanagedDevices() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Unmanaged Devices");
        waitText(m, "lab-rtr-03");
        assertNotNull(node(m, "10.30.0.3"));
        assertNotNull(node(m, "lab-sw-04"));
        assertNull("managed devices are not listed", node(m, "core-rtr-01"));
    }


    @Test
    public void i16_allVulnerabilitiesCriticalChip() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "All");
        waitText(m, "CVE-2024-20103");
        tap(m, "Critical");
        waitText(m, "CVE-2024-31001");
        assertNull(node(m, "CVE-2024-20103"));
    }

    @Test
    public void i17_devicesOfOneCve() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "All");
        waitText(m, "CVE-2024-31001");
        tap(m, "CVE-2024-31001");
        waitText(m, "1 Affected Devices");
        assertNotNull(node(m, "core-sw-01"));
        assertNotNull(node(m, "Cisco / 16.9.4"));
    }

    @Test
    public void i18_exposedDevices() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Exposed Devices");
        waitText(m, "branch-rtr-01");
        assertNotNull(node(m, "Fortinet 6.4.2"));
        tap(m, "Critical");
        waitText(m, "edge-fw-01");
        assertNull(node(m, "branch-rtr-01"));
    }

    @Test
    public void i19_vulnerabilitiesOfExposedDevice() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Exposed Devices");
        waitText(m, "edge-fw-01");
        tap(m, "edge-fw-01");
        waitText(m, "CVE-2023-42105");
    }

    @Test
    public void i20_versionDistribution() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Version Distribution");
        waitText(m, "Juniper 18.4R1");
        assertNotNull(node(m, "4 Versions"));
        tap(m, "Juniper 18.4R1");
        waitText(m, "CVE-2024-00107");
    }


    /** Opens the top bar's search, types the text and submits it from the keyboard. */
    static void search(Activity a, String text) {
        tap(a, "Search");
        for (SemanticsNode n : nodes(a))
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                n.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
                frames();
                n.getConfig().get(SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
                frames();
                return;
            }
        throw new AssertionError("no search field");
    }

    static void waitFor(Activity a, String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("timed out waiting for " + what);
    }

    static void waitGone(Activity a, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (node(a, label) == null) return;
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("still shown: " + label);
    }

    @org.junit.Before
    public void freshComposeFrames() {
        freshFrames();
    }

    /**
     * Compose's main dispatcher lives for the whole JVM, while Robolectric empties the main looper after each test: a frame
     * the last test left scheduled is dropped but still counted as scheduled, so no later frame (recomposition) would run.
     * Called before each test (JUnit runs each class's @Before methods; IpamJobsTest calls it too).
     */
    static void freshFrames() {
        Object d = androidx.compose.ui.platform.AndroidUiDispatcher.Companion.getMain().get(kotlin.coroutines.ContinuationInterceptor.Key);
        org.robolectric.util.ReflectionHelpers.setField(d, "scheduledFrameDispatch", false);
        org.robolectric.util.ReflectionHelpers.setField(d, "scheduledTrampolineDispatch", false);
        android.view.Choreographer c = ((androidx.compose.ui.platform.AndroidUiDispatcher) d).getChoreographer();
        org.robolectric.util.ReflectionHelpers.setField(c, "mFrameScheduled", false);
        // Robolectric's clock starts over each test: frame times must not look as if they went backwards
        org.robolectric.util.ReflectionHelpers.setField(c, "mLastFrameTimeNanos", 0L);
    }


    static void back(Activity m) { ((androidx.activity.ComponentActivity) m).getOnBackPressedDispatcher().onBackPressed(); frames(); }

    /** Waits (clock moving) until a node shows this text; dumps the screen if it never does. */
    static void waitText(Activity a, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (node(a, label) != null) return;
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("not shown: " + label);
    }

    /** Taps the i-th on-screen node (in tree order) whose text is the label ("" = a clickable node with no text). */
    static void tapAt(Activity a, String label, int i) {
        for (SemanticsNode n : nodes(a))
            if (onScreen(n) && label.equals(text(n)) && (!label.isEmpty() || n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) && i-- == 0) { click(n, label); return; }
        throw new AssertionError("shown: " + label);
    }

    static void click(SemanticsNode n, String label) {
        while (n != null && !n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) n = n.getParent();
        assertTrue("clickable: " + label, n != null);
        AccessibilityAction<Function0<Boolean>> click = n.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        frames();
    }


    /** Taps the on-screen Compose node that shows this text (or its nearest clickable ancestor). */
    static void tap(Activity a, String label) {
        tapAt(a, label, 0);
    }

    /** The first on-screen node whose text is exactly the label. */
    static SemanticsNode node(Activity a, String label) {
        for (SemanticsNode n : nodes(a)) if (onScreen(n) && label.equals(text(n))) return n;
        return null;
    }

    static boolean onScreen(SemanticsNode n) {
        androidx.compose.ui.geometry.Rect r = n.getBoundsInRoot();
        return r.getRight() > 0 && r.getLeft() >= 0 && r.getWidth() > 0 && r.getHeight() > 0;
    }

    // ---- helpers: the More tab's Config row, and the Compose screen's semantics (texts, clicks) ----

    static SliderBaseActivity openConfig() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.user_profile);
        frames();
        waitUntil("More page", () -> shown(main, R.id.logout_label));
        moreRow(main, "Config");
        frames();
        return main;
    }

    /** Taps the More page's row that shows this module (row n shows bottom_choice_text n). */
    static void moreRow(Activity main, String label) {
        int[] texts = {R.id.bottom_choice_text, R.id.bottom_choice_text2, R.id.bottom_choice_text3, R.id.bottom_choice_text4, R.id.bottom_choice_text5};
        int[] rows = {R.id.alarms_layout, R.id.tools_layout, R.id.ncm_layout, R.id.oputils_layout, R.id.fwa_layout};
        for (int i = 0; i < texts.length; i++)
            if (label.contentEquals(((TextView) main.findViewById(texts[i])).getText())) { click(main, rows[i]); return; }
        throw new AssertionError("no More row " + label);
    }


    static View findText(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** Runs the main looper with the clock moving, so Compose frames and animations run. */
    static void frames() {
        org.robolectric.shadows.ShadowPausedLooper l = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // bounded: a screen that asks for a frame on every frame must not stall the test
            for (int k = 0; k < 300 && l.getNextScheduledTaskTime().toMillis() > 0 && l.getNextScheduledTaskTime().toMillis() <= android.os.SystemClock.uptimeMillis(); k++) l.runOneTask();
        }
    }

    static List<SemanticsNode> nodes(Activity a) {
        List<SemanticsNode> out = new ArrayList<>();
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        List<ViewRootForTest> rs = new ArrayList<>();
        android.os.IBinder token = a.getWindow().getDecorView().getApplicationWindowToken();
        // this activity's window and its popups (earlier tests' activities keep their windows)
        for (View w : new ArrayList<>(windows)) if (w.getApplicationWindowToken() == token) roots(w, rs);
        for (ViewRootForTest r : rs)
        { r.measureAndLayoutForTest(); collect(r.getSemanticsOwner().getUnmergedRootSemanticsNode(), out); }
        return out;
    }

    private static List<ViewRootForTest> roots(View v, List<ViewRootForTest> out) {
        if (v instanceof ViewRootForTest) out.add((ViewRootForTest) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) roots(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static void collect(SemanticsNode n, List<SemanticsNode> out) {
        out.add(n);
        for (SemanticsNode c : n.getChildren()) collect(c, out);
    }

    static String text(SemanticsNode n) {
        SemanticsConfiguration c = n.getConfig();
        StringBuilder b = new StringBuilder();
        if (c.contains(SemanticsProperties.INSTANCE.getText()))
            for (AnnotatedString s : c.get(SemanticsProperties.INSTANCE.getText())) b.append(s.getText());
        if (c.contains(SemanticsProperties.INSTANCE.getContentDescription()))
            for (String s : c.get(SemanticsProperties.INSTANCE.getContentDescription())) b.append(s);
        return b.toString();
    }

    static void log(String line) {
        System.out.println(line);
    }

    static void dump(Activity a) {
        for (SemanticsNode n : nodes(a)) {
            String t = text(n);
            boolean clickable = n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
            if ((!t.isEmpty() || clickable) && onScreen(n)) log("SEM " + n.getId() + (clickable ? " [click] " : " ") + t);
        }
    }
}
