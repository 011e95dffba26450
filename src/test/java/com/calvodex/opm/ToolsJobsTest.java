package com.calvodex.opm;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.AssertionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.views.QrScannerClasses.BarcodeScannerFragment;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt.createEmptyComposeRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Area E (Tools): the tools hub and each tool, reached from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsJobsTest extends AppTestBase {

    @Test
    public void e1_toolsHub() throws Exception {
        SliderBaseActivity main = openTools();
        for (String t : new String[] {"Performance monitors", "Ping", "SNMP ping", "Trace route", "DNS resolver", "MAC IP list"})
            assertNotNull(t, text(main, t));
    }

    @Test
    public void e2_ping() throws Exception {
        SliderBaseActivity main = openTool("Ping");
        type(main, R.id.topview_ip, "core-rtr-01.example.net");
        click(main, R.id.button);
        waitUntil("ping result", () -> shown(main, R.id.result));
        assertEquals("10.10.0.1", this.<TextView>view(main, R.id.data2).getText().toString());
        assertEquals("4 Packets", this.<TextView>view(main, R.id.data8).getText().toString());
        assertTrue(this.<TextView>view(main, R.id.pingaction).getText().toString().contains("Reply from 10.10.0.1"));
    }

    @Test
    public void e2_pingErrors() throws Exception {
        SliderBaseActivity main = openTool("Ping");
        // a down device (its availability alarm is active) loses every packet
        type(main, R.id.topview_ip, "bn-printer-01.example.net");
        click(main, R.id.button);
        waitUntil("ping result", () -> shown(main, R.id.result));
        assertEquals("100%", this.<TextView>view(main, R.id.data9).getText().toString());
        // a host that doesn't resolve: the server's message in the empty view
        type(main, R.id.topview_ip, "nosuch.example.net");
        click(main, R.id.button);
        waitUntil("error", () -> shown(main, R.id.emptyView));
        assertEquals("Unknown host nosuch.example.net", this.<TextView>view(main, R.id.emptyMessage).getText().toString());
    }

    @Test
    public void e4_traceRoute() throws Exception {
        SliderBaseActivity main = openTool("Trace route");
        type(main, R.id.topview_ip, "bn-printer-01.example.net");
        type(main, R.id.max_hops, "30");
        type(main, R.id.timeout, "2");
        click(main, R.id.button);
        waitUntil("hops", () -> shown(main, R.id.tableView) && text(main, "10.30.0.40") != null);
        assertNotNull(text(main, "10.10.0.254"));     // the branch route of tools.json
        assertNotNull(text(main, "*"));               // the down printer does not answer
    }

    @Test
    public void e5_dnsResolver() throws Exception {
        SliderBaseActivity main = openTool("DNS resolver");
        type(main, R.id.topview_ip, "app-srv-01.example.net");
        click(main, R.id.button);
        waitUntil("DNS details", () -> text(main, "10.20.0.11") != null);
        assertNotNull(text(main, "Resolved"));
    }

    @Test
    public void e3_snmpPing() throws Exception {
        SliderBaseActivity main = openTool("SNMP ping");
        // the device picker opens with the server's SNMP devices; picking one loads the credentials, the device's own first
        waitUntil("SNMP devices", () -> popupText("bn-sw-01") != null);
        tap(popupText("bn-sw-01"));
        waitUntil("credential", () -> "branch-v3".contentEquals(this.<TextView>view(main, R.id.topview_credential).getText()));
        click(main, R.id.snmpbutton);
        waitUntil("SNMP details", () -> shown(main, R.id.result));
        assertEquals("SNMP agent responded", this.<TextView>view(main, R.id.data1).getText().toString());
        assertEquals("bn-sw-01.example.net", this.<TextView>view(main, R.id.data3).getText().toString());
        assertEquals("branch-it@example.net", this.<TextView>view(main, R.id.data6).getText().toString());
    }

    @Test
    public void e6_macResolver() throws Exception {
        SliderBaseActivity main = openTool("MAC address resolver");
        View ipToMac = main.findViewById(R.id.layout1), macToIp = main.findViewById(R.id.layout2);
        ((TextView) ipToMac.findViewById(R.id.topview_ip)).setText("10.20.0.11");
        tap(ipToMac.findViewById(R.id.button));
        waitUntil("IP to MAC", () -> ipToMac.findViewById(R.id.result).isShown());
        assertEquals("00:1A:2B:20:00:11", ((TextView) ipToMac.findViewById(R.id.data4)).getText().toString());
        click(main, R.id.radiobutton2);
        ((TextView) macToIp.findViewById(R.id.topview_ip)).setText("00:1A:2B:30:00:40");
        tap(macToIp.findViewById(R.id.button));
        waitUntil("MAC to IP", () -> macToIp.findViewById(R.id.result).isShown());
        assertEquals("10.30.0.40", ((TextView) macToIp.findViewById(R.id.data2)).getText().toString());
        assertEquals("Inactive", ((TextView) macToIp.findViewById(R.id.data1)).getText().toString()); // the printer is down
    }

    @Test
    public void e7_macIpList() throws Exception {
        SliderBaseActivity main = openTool("MAC IP list");
        waitUntil("all hosts", () -> text(main, "192.168.50.5") != null && text(main, "10.30.0.40") != null);
        // a subnet narrows the list to its hosts
        click(main, R.id.behind_view_ip);
        tap(popupText("10.30.0.0"));
        waitUntil("subnet hosts", () -> text(main, "10.30.0.40") != null && text(main, "192.168.50.5") == null);
        assertNotNull(text(main, "00:1A:2B:30:00:02"));
        assertNull(text(main, "10.20.0.11"));
    }

    @Test
    public void e8_macDetails() throws Exception {
        SliderBaseActivity main = openTool("MAC IP list");
        waitUntil("all hosts", () -> text(main, "10.20.0.12") != null);
        tap(text(main, "00:1A:2B:20:00:12"));   // the MAC column opens the details
        // the screen asks for its three sections half a second after it opens
        waitTimed("details", () -> shown(main, R.id.ping_result_view) && shown(main, R.id.mac_details_recyclerView) && shown(main, R.id.tableContainer));
        assertEquals("00:1A:2B:20:00:12", this.<TextView>view(main, R.id.data1).getText().toString());
        assertNotNull(text(main, "Windows Server 2019 Standard"));   // system description from the SNMP data
        assertNotNull(text(main, "GigabitEthernet1/0/12"));          // its switch port
        View port = view(main, R.id.mac_details_recyclerView);     // the switch's location, then the device's own
        assertNotNull(find(port, "Data Centre 1, Rack A3"));
        assertNotNull(find(port, "Data Centre 1, Rack B2"));
    }

    @Test
    public void e9_testMonitor() throws Exception {
        pickDeviceAndMonitor("core-rtr-01", "CPU Utilization [SNMP]");
        waitNode("core-rtr-01");
        assertTrue(exists("Interval: 15 min"));
        ActionsKt.performClick(node("Test"));
        waitNode("CPU Utilization: ");   // the polled value with its unit, e.g. "CPU Utilization: 27 %"
        String shown = FindersKt.onNodeWithText(compose, "CPU Utilization: ", true, false, false).fetchSemanticsNode("").getConfig()
                .get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText()).get(0).getText();
        assertTrue(shown, shown.matches("CPU Utilization: \\d+ %"));
    }

    @Test
    public void e10_testMonitorPickers() throws Exception {
        // the device picker lists the server's devices; one without monitors gets an empty monitor picker
        openTool("Test monitors");
        ActionsKt.performClick(waitNode("Select a device"));
        waitNode("web-srv-02");
        ActionsKt.performClick(waitNode("bn-printer-01"));
        waitNode("No monitors found");
    }

    @Test
    public void e11_networkPaths() throws Exception {
        openTool("Network path analysis");
        waitNode("3 Paths");
        assertTrue(exists("HQ to App Server") && exists("HQ to Branch Printer"));
        // the unmanaged path's menu offers "Manage"; afterwards the reloaded list offers "Unmanage"
        ActionsKt.performClick(moreOf("Branch to DB Server"));
        ActionsKt.performClick(waitNode("Manage"));
        waitUntil("list reloads", () -> !exists("3 Paths"));
        waitNode("3 Paths");
        ActionsKt.performClick(moreOf("Branch to DB Server"));
        waitNode("Unmanage");
    }

    @Test
    public void e12_networkPathGraph() throws Exception {
        openTool("Network path analysis");
        ActionsKt.performClick(waitNode("HQ to App Server"));
        waitNode("app-srv-01");
        assertTrue(exists("core-rtr-01") && exists("core-sw-01"));
        // a node opens its sheet: the hop's AS and the device's marker details
        clickNear("app-srv-01", false);
        waitNode("AS Name: AS64512 Example Net");
        waitNode("10.20.0.11");
        // the device is up; its latest CPU sample of devices.json
        assertTrue(exists("Up") && exists("79%"));
        // the sheet covers the screen's middle: close it through the scrim's accessibility action
        ActionsKt.performSemanticsAction(FindersKt.onNodeWithContentDescription(compose, "Close sheet", false, false, false),
                androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick());
        // the time filter refetches the graph, which keeps one node per hop
        waitUntil("sheet closed", () -> !AssertionsKt.isDisplayed(node("10.20.0.11")));
        clickNear("HQ to App Server", true);
        ActionsKt.performClick(waitNode("Today"));
        ActionsKt.performClick(node("Apply"));
        waitUntil("graph reloads", () -> !exists("app-srv-01"));
        waitNode("app-srv-01");
        assertEquals(1, FindersKt.onAllNodesWithText(compose, "app-srv-01", false, false, false).fetchSemanticsNodes(false, "").size());
    }

    @Test
    public void e13_qrScanner() throws Exception {
        SliderBaseActivity main = openTool("Scanner");
        // no camera permission yet: the tile asks for it and opens nothing
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.calvodex.opm.android.fragments.ToolsFragment);
        // granted: the scanner opens with the camera preview (no camera frames under Robolectric)
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(text(main, "Scanner"));
        waitUntil("scanner", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BarcodeScannerFragment);
        assertTrue(shown(main, R.id.previewView));
    }

    @Test
    public void e14_wifiAnalyzer() throws Exception {
        SliderBaseActivity main = openTool("Wi-Fi analyzer");
        Intent next = waitForStart(main, "Wi-Fi analyzer");
        assertEquals(MEAnalyzer_ChannelGraph.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOPM", false));
    }

    // ---- helpers ----

    @Rule
    public final ComposeTestRule compose = createEmptyComposeRule();

    /** Tools → Test monitors → the device row → a device → a monitor, back on the test monitor screen. */
    private void pickDeviceAndMonitor(String device, String monitor) throws Exception {
        openTool("Test monitors");
        ActionsKt.performClick(waitNode("Select a device"));
        ActionsKt.performClick(waitNode(device));
        ActionsKt.performClick(waitNode(monitor));
    }

    /** The "more" icon (no text of its own) of the path row showing this name. */
    private SemanticsNodeInteraction moreOf(String pathName) {
        return compose.onNode(FiltersKt.hasClickAction().and(FiltersKt.hasParent(FiltersKt.hasText(pathName, true, false))), false);
    }

    /**
     * Clicks the text-less clickable beside the text: the one centred above it (a graph node's dot), or with
     * rightmost=true the rightmost one of its row (the time filter in the graph's header).
     */
    private void clickNear(String text, boolean rightmost) {
        Rect t = node(text).fetchSemanticsNode("").getBoundsInRoot();
        SemanticsNode best = null;
        float bestScore = Float.MAX_VALUE;
        for (SemanticsNode n : compose.onAllNodes(FiltersKt.hasClickAction().and(FiltersKt.hasAnySibling(FiltersKt.hasText(text, false, false))), false)
                .fetchSemanticsNodes(false, "")) {
            Rect b = n.getBoundsInRoot();
            float score = rightmost ? -b.getLeft()
                    : Math.abs((b.getLeft() + b.getRight() - t.getLeft() - t.getRight()) / 2) + Math.abs(b.getBottom() - t.getTop());
            if (score < bestScore) {
                bestScore = score;
                best = n;
            }
        }
        int id = best.getId();
        ActionsKt.performClick(compose.onNode(new SemanticsMatcher("node " + id, n -> n.getId() == id), false));
    }

    private SemanticsNodeInteraction node(String text) {
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }

    private boolean exists(String text) {
        return !FindersKt.onAllNodesWithText(compose, text, text.endsWith(" "), false, false).fetchSemanticsNodes(false, "").isEmpty();
    }

    /** Waits for a Compose node with this text (a text ending in a space: one starting so). */
    private SemanticsNodeInteraction waitNode(String text) throws InterruptedException {
        waitUntil(text, () -> exists(text));
        return FindersKt.onAllNodesWithText(compose, text, text.endsWith(" "), false, false).get(0);
    }

    /** Opens the tools hub and taps the tile with this title. */
    private static SliderBaseActivity openTool(String title) throws Exception {
        SliderBaseActivity main = openTools();
        tap(text(main, title));
        return main;
    }


    /** Logs in as admin, opens the main screen, then More → Tools (admin's modules fill the four tabs). */
    private static SliderBaseActivity openTools() throws Exception {
        SliderBaseActivity main = openMoreRow("Tools");
        waitUntil("tools hub", () -> text(main, "Ping") != null);
        return main;
    }


    /** A TextView with this text in the latest popup window (the tools' pickers), or null. */
    static TextView popupText(String s) {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null || !w.isShowing() ? null : find(w.getContentView(), s);
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView text(android.app.Activity a, String s) {
        return find(a.getWindow().getDecorView(), s);
    }

    private static TextView find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the view or its nearest clickable ancestor (a row, a tile). */
    static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }
}
