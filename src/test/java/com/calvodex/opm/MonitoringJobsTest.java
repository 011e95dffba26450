package com.calvodex.opm;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.MonitoringFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area D of ../shared/JOBS.md: the Monitoring tab and device details, from login on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MonitoringJobsTest extends AppTestBase {

    /** Logs in as admin, taps the Monitoring bottom tab and waits for its tiles. */
    private static SliderBaseActivity monitoringTab() throws Exception {
        return monitoringTab(mainAsAdmin());
    }

    static SliderBaseActivity monitoringTab(SliderBaseActivity main) throws Exception {
        main.findViewById(R.id.monitoring_s).performClick();
        idle();
        waitUntil("monitoring tiles", () -> {
            RecyclerView r = main.findViewById(R.id.monitor_recycler);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0;
        });
        return main;
    }

    private static Fragment top(SliderBaseActivity a) {
        java.util.List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1);
    }

    @Test
    public void d1_monitoringTiles() throws Exception {
        SliderBaseActivity main = monitoringTab();
        assertTrue(top(main) instanceof MonitoringFragment);
        String tiles = allTexts(rows(main, R.id.monitor_recycler));
        assertTrue(tiles, tiles.contains("|9|Devices|") && tiles.contains("|5|Interfaces|") && tiles.contains("|3|Groups|")
                && tiles.contains("|1|Down Devices|") && !tiles.contains("Probes"));
    }

    /** Lays out a list so that its rows are views, as on a 360x640dp screen. */
    static RecyclerView rows(SliderBaseActivity a, int id) {
        RecyclerView r = a.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 720, 6000);
        return r;
    }

    /** The row (or tile) whose texts contain the given text. */
    static View row(SliderBaseActivity a, int listId, String text) {
        RecyclerView r = rows(a, listId);
        for (int i = 0; i < r.getChildCount(); i++) if (texts(r.getChildAt(i)).contains(text)) return r.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + allTexts(r));
    }

    private static String allTexts(RecyclerView r) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < r.getChildCount(); i++) sb.append('[').append(texts(r.getChildAt(i))).append(']');
        return sb.toString();
    }

    /** Lets the main looper's clock run on by a second, for work the app posts with a delay. */
    private static void later() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void tap(View v) {
        assertTrue(v.performClick());
        idle();
    }

    /** Monitoring tab → the tile with the given label → its list. */
    private static SliderBaseActivity openTile(String label, int listId) throws Exception {
        SliderBaseActivity main = monitoringTab();
        tap(row(main, R.id.monitor_recycler, label).findViewById(R.id.card_view));
        waitUntil(label + " list", () -> {
            RecyclerView r = main.findViewById(listId);
            return r != null && r.isShown() && r.getAdapter() != null && r.getAdapter().getItemCount() > 0;
        });
        return main;
    }

    @Test
    public void d2_deviceListSearch() throws Exception {
        SliderBaseActivity main = openTile("Devices", R.id.monitorlist_recycler);
        String all = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(all.contains("core-rtr-01") && all.contains("db-srv-01"));
        // the filter popup counts the devices of each category (getInventoryCount); a ticked category, applied, is listed alone
        tap(main.findViewById(R.id.filter_layout));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String categories = texts(filter);
        assertTrue(categories, categories.contains("|Server|3|") && categories.contains("|Switch|2|") && categories.contains("|Printer|1|"));
        tap((View) withText(filter, "Switch").getParent());
        tap(filter.findViewById(R.id.filter_apply));
        waitUntil("filtered list", () -> !allTexts(rows(main, R.id.monitorlist_recycler)).contains("core-rtr-01"));
        String switches = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(switches, switches.contains("core-sw-01") && switches.contains("bn-sw-01") && !switches.contains("db-srv-01"));
        tap(main.findViewById(R.id.filter_layout));
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(filter.findViewById(R.id.filter_reset));
        tap(filter.findViewById(R.id.filter_apply));
        waitUntil("unfiltered list", () -> allTexts(rows(main, R.id.monitorlist_recycler)).contains("core-rtr-01"));
        type(main, R.id.search_edit, "srv");
        tap(main.findViewById(R.id.search_arrow));
        String found = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(found, found.contains("app-srv-01") && found.contains("db-srv-01") && !found.contains("core-rtr-01"));
    }

    /** Devices tile → the row of the device → its details page. */
    private static SliderBaseActivity deviceDetails(String device, String ip) throws Exception {
        SliderBaseActivity main = openTile("Devices", R.id.monitorlist_recycler);
        tap(row(main, R.id.monitorlist_recycler, device).findViewById(R.id.carrierView));
        waitUntil("details of " + device, () -> screen(main).contains(ip));
        return main;
    }

    private static String screen(SliderBaseActivity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void d4_deviceDetails() throws Exception {
        SliderBaseActivity main = deviceDetails("core-rtr-01", "10.10.0.1");
        waitUntil("dials", () -> screen(main).contains("CPU Utilization"));
        String s = screen(main);
        assertTrue(s, s.contains("Cisco Router") && s.contains("CPU Utilization|18 %") && s.contains("Response time|4 ms|"));
    }

    @Test
    public void d3_interfaceList() throws Exception {
        SliderBaseActivity main = openTile("Interfaces", R.id.monitorlist_recycler);
        String all = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(all, all.contains("core-rtr-01 Gi0/0|Parent name|core-rtr-01|") && all.contains("bn-sw-01 Fa0/1"));
        type(main, R.id.search_edit, "core-sw");
        tap(main.findViewById(R.id.search_arrow));
        waitUntil("search", () -> !allTexts(rows(main, R.id.monitorlist_recycler)).contains("core-rtr-01"));
        String found = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(found, found.contains("core-sw-01 Gi1/0/10") && found.contains("core-sw-01 Gi1/0/24"));
    }

    @Test
    public void d5_groupDetails() throws Exception {
        SliderBaseActivity main = openTile("Groups", R.id.monitorlist_recycler);
        tap(row(main, R.id.monitorlist_recycler, "Core Network").findViewById(R.id.carrierView));
        waitUntil("group details", () -> screen(main).contains("Group name|Core Network|Member type|Device|Description|Device Group|Member count|0 / 3|"));
    }

    @Test
    public void d6_urlDetails() throws Exception {
        SliderBaseActivity main = openTile("URLs", R.id.monitorlist_recycler);
        String all = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(all, all.contains("Mail Web|URL address|https://mail.example.net/|Availability|100.0%|Response time|310ms|")
                && all.contains("Branch Portal|URL address|http://portal.bn.example.net/|Availability|0.0%|Response time|0ms|"));
        tap(row(main, R.id.monitorlist_recycler, "Branch Portal").findViewById(R.id.carrierView));
        waitUntil("URL details", () -> screen(main).contains("URL address|http://portal.bn.example.net/|"));
        assertTrue(screen(main), screen(main).contains("Monitor name|Branch Portal|URL address|http://portal.bn.example.net/|Status|Critical|")
                && screen(main).contains("URL details|"));
    }

    @Test
    public void d6_interfaceDetails() throws Exception {
        SliderBaseActivity main = openTile("Interfaces", R.id.monitorlist_recycler);
        tap(row(main, R.id.monitorlist_recycler, "core-sw-01 Gi1/0/24").findViewById(R.id.carrierView));
        waitUntil("interface details", () -> screen(main).contains("Interface name|Gi1/0/24|"));
        String s = screen(main);
        assertTrue(s, s.contains("Admin status|Down|Operation status|Up|") && s.contains("Parent name|core-sw-01|") && s.contains("|Spare port|"));
        tap(main.findViewById(R.id.manage_layout));
        waitUntil("managed", () -> dialogText().contains("Interface is being managed."));
    }

    /** Rule behind D6: a reload of the interface page (after Unmanage, then after Manage) keeps one availability pie and one response gauge. */
    @Test
    public void d16_interfaceDetailsReload() throws Exception {
        SliderBaseActivity main = openTile("Interfaces", R.id.monitorlist_recycler);
        tap(row(main, R.id.monitorlist_recycler, "core-sw-01 Gi1/0/10").findViewById(R.id.carrierView));
        android.view.ViewGroup pie = main.findViewById(R.id.availability_Pie), gauge = main.findViewById(R.id.response_pie);
        waitUntil("interface charts", () -> pie.getChildCount() > 0 && gauge.getChildCount() > 0);
        for (String reply : new String[] {"unmanaged successfully.", "Interface is being managed."}) {
            View oldPie = pie.getChildAt(0), oldGauge = gauge.getChildAt(0);
            tap(main.findViewById(R.id.manage_layout));
            waitUntil(reply, () -> dialogText().contains(reply));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            // the page reloads half a second after the answer
            waitUntil("reloaded charts", () -> {
                later();
                return pie.getChildAt(pie.getChildCount() - 1) != oldPie && gauge.getChildAt(gauge.getChildCount() - 1) != oldGauge;
            });
            assertEquals(1, pie.getChildCount());
            assertEquals(1, gauge.getChildCount());
        }
    }

    @Test
    public void d8_ping() throws Exception {
        SliderBaseActivity main = openTile("Devices", R.id.monitorlist_recycler);
        tap(row(main, R.id.monitorlist_recycler, "core-sw-01").findViewById(R.id.swipe_ping_layout));
        waitUntil("ping reply", () -> dialogText().contains("Packets: Sent = 4, Received = 4, Lost = 0"));
        assertTrue(dialogText(), dialogText().contains("core-sw-01.example.net|Ping|Pinging 10.10.0.2 with 32 bytes of data:|Reply from 10.10.0.2"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        idle();
        tap(row(main, R.id.monitorlist_recycler, "app-srv-01").findViewById(R.id.swipe_trace_layout));
        waitUntil("trace", () -> dialogText().contains("Trace complete."));
        assertTrue(dialogText(), dialogText().contains("|Tracing route to app-srv-01 [10.20.0.11]|1  2 ms  10.10.0.254|2  3 ms  10.10.0.1|3  4 ms  10.20.0.11|"));
    }

    /** D8 from the device page: its workflows, each run with its own button; the server's answer is shown. */
    @Test
    public void d8_workflow() throws Exception {
        SliderBaseActivity main = deviceDetails("db-srv-01", "10.20.0.12");
        tap(main.findViewById(R.id.action_workflow)); // the page's action menu keeps this entry hidden (first commit); its handler is the job's
        waitUntil("workflows", () -> dialogText().contains("Collect Diagnostics|Gathers CPU, memory and process list|"));
        tap(((View) withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Collect Diagnostics")
                .getParent().getParent()).findViewById(R.id.execute_button));
        waitUntil("run", () -> "Workflow Collect Diagnostics has been executed on db-srv-01.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The TextView under v that shows text. */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** The texts of the dialog shown last (a server message, a picker). */
    private static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    @Test
    public void d7_unmanageAndManage() throws Exception {
        SliderBaseActivity main = deviceDetails("core-rtr-01", "10.10.0.1");
        waitUntil("manage button", () -> screen(main).contains("Unmanage"));
        tap(main.findViewById(R.id.manage_layout));
        waitUntil("unmanaged", () -> dialogText().contains("core-rtr-01 has been successfully unmanaged."));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        waitUntil("reloaded as unmanaged", () -> {
            later();
            return ((TextView) main.findViewById(R.id.action_Manage)).getText().toString().equals("Manage");
        });
        tap(main.findViewById(R.id.manage_layout));
        waitUntil("managed", () -> dialogText().contains("core-rtr-01 is being managed."));
    }

    @Test
    public void d9_suppressAlarms() throws Exception {
        SliderBaseActivity main = deviceDetails("core-rtr-01", "10.10.0.1");
        tap(main.findViewById(R.id.suppress_layout));
        waitUntil("interval picker", () -> dialogText().contains("1 hour"));
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(3);
        android.view.ViewGroup extras = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        extras.getChildAt(1).performClick(); // "Also suppress the alarms of its interfaces"
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("suppressed", () -> dialogText().contains("Alarms of core-rtr-01 and its interfaces have been suppressed."));
    }

    /** Device page → its last tab, the performance monitors. */
    private static RecyclerView monitorsTab(SliderBaseActivity main) throws Exception {
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        idle();
        waitUntil("monitors", () -> {
            RecyclerView r = main.findViewById(R.id.rvPerformanceList);
            return r.getAdapter() != null && r.getAdapter().getItemCount() > 0;
        });
        return main.findViewById(R.id.rvPerformanceList);
    }

    @Test
    public void d10_performanceMonitorsPoll() throws Exception {
        SliderBaseActivity main = deviceDetails("app-srv-01", "10.20.0.11");
        monitorsTab(main);
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Performance monitors", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
        String all = allTexts(rows(main, R.id.rvPerformanceList));
        tap(row(main, R.id.rvPerformanceList, "CPU Utilization").findViewById(R.id.poll));
        assertTrue(all, all.contains("CPU Utilization|Protocol|SSH|Last polled at|-|Polled value|72|"));
        waitUntil("polled", () -> !allTexts(rows(main, R.id.rvPerformanceList)).equals(all));
        String polled = allTexts(rows(main, R.id.rvPerformanceList));
        assertTrue(polled, polled.contains("|88|") && !polled.contains("CPU Utilization|Protocol|SSH|Last polled at|-|"));
    }

    @Test
    public void d11_performanceGraph() throws Exception {
        SliderBaseActivity main = deviceDetails("app-srv-01", "10.20.0.11");
        monitorsTab(main);
        tap(row(main, R.id.rvPerformanceList, "Disk Utilization"));
        waitUntil("graph", () -> ((android.view.ViewGroup) main.findViewById(R.id.chart_layout)).getChildCount() > 0);
        String s = screen(main);
        assertTrue(s, s.contains("Disk Utilization|") && s.contains("|%|Today|"));
        int today = points(main);
        tap(main.findViewById(R.id.time_spinner));
        android.view.ViewGroup periods = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.items);
        for (int i = 0; i < periods.getChildCount(); i++) if (texts(periods.getChildAt(i)).equals("This Week|")) tap(periods.getChildAt(i));
        waitUntil("graph of the week", () -> points(main) != today);
    }

    /** The number of points the performance graph draws. */
    private static int points(SliderBaseActivity main) {
        android.view.ViewGroup chart = main.findViewById(R.id.chart_layout);
        return ((com.zoho.charts.plot.charts.ZChart) chart.getChildAt(0)).getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void d9_suppressInterfaceAlarms() throws Exception {
        SliderBaseActivity main = openTile("Interfaces", R.id.monitorlist_recycler);
        tap(row(main, R.id.monitorlist_recycler, "bn-sw-01 Fa0/1").findViewById(R.id.carrierView));
        waitUntil("interface details", () -> screen(main).contains("Interface name|Fa0/1|"));
        tap(main.findViewById(R.id.suppress_layout));
        waitUntil("interval picker", () -> dialogText().contains("4 hours"));
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(4);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("suppressed", () -> dialogText().contains("Interface is suppressed for the next 240 minutes."));
    }

    /** A central server's Monitoring tab adds a Probes tile: its table lists the probes (probes.json) and their devices. */
    @Test
    public void d13_probeList() throws Exception {
        SliderBaseActivity main = monitoringTab(openMain(loginAs("central", "Central@123")));
        waitUntil("probes tile", () -> allTexts(rows(main, R.id.monitor_recycler)).contains("|2|Probes|"));
        tap(row(main, R.id.monitor_recycler, "Probes").findViewById(R.id.card_view));
        waitUntil("probe table", () -> screen(main).contains("Head Office"));
        assertTrue(screen(main), screen(main).contains("Probe Name|Machine Name|Status|Managed Devices|Last Contact Time|"
                + "Head Office|probe-ho.example.net|Running|7|16 Dec 2026 09:58 AM UTC|Branch North|probe-bn.example.net|Running|2|"));
    }

    @Test
    public void d14_utilizationTable() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        com.calvodex.opm.android.fragments.overview.OverViewFragment ov =
                DashboardJobsTest.waitForFragment(main, com.calvodex.opm.android.fragments.overview.OverViewFragment.class);
        waitUntil("overview widgets", () -> !ov.overviewAdapter.getDataSet().contains(null));
        tap(ov.overviewAdapter.getDataSet().get(3).findViewById(R.id.viewAll));
        // every device with a CPU monitor (devices.json): min, max and average of its samples, highest average first
        waitUntil("utilization table", () -> screen(main).contains("app-srv-01|72|91|82.50|"));
        String s = screen(main);
        assertTrue(s, s.contains("app-srv-01|72|91|82.50|core-sw-01|39|44|41.33|core-rtr-01|18|35|25.50|") && !s.contains("db-srv-01"));
        // each bar shows the average, tinted by its severity: from 80 critical, under 60 clear (server.json's colours)
        android.view.ViewGroup table = main.findViewById(R.id.utilizationview);
        android.widget.ProgressBar high = (android.widget.ProgressBar) ((android.view.ViewGroup) table.getChildAt(1)).getChildAt(3);
        android.widget.ProgressBar low = (android.widget.ProgressBar) ((android.view.ViewGroup) table.getChildAt(2)).getChildAt(3);
        assertEquals(82, high.getProgress());
        assertEquals(0xFFFD0000, high.getProgressTintList().getDefaultColor());
        assertEquals(0xFF3BB54A, low.getProgressTintList().getDefaultColor());
        tap(DashboardJobsTest.cell(main.findViewById(R.id.utilizationview), "core-sw-01"));
        waitUntil("details of core-sw-01", () -> screen(main).contains("10.10.0.2"));
    }

    /** A WLAN controller's details: SSIDs tab, then Clients tab → an SSID's row → its clients per access point (devices.json). */
    @Test
    public void d15_wlanClients() throws Exception {
        SliderBaseActivity main = deviceDetails("wlc-01", "10.10.0.5");
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
        waitUntil("WLC tabs", () -> tabs.getTabCount() == 4);
        assertEquals("SSIDs|Clients|Performance monitors", tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText() + "|" + tabs.getTabAt(3).getText());
        tabs.getTabAt(1).select();
        waitUntil("SSID table", () -> screen(main).contains("Corp-WiFi|WPA2-Enterprise|3|Enabled|Guest|Open|2|Enabled|Lab|WPA2-PSK|0|Disabled|"));
        tabs.getTabAt(2).select();
        waitUntil("SSID rows", () -> main.findViewById(R.id.wlan_client_recycler).isShown());
        assertEquals("[Corp-WiFi (3 )|][Guest (2 )|][Lab (0 )|]", allTexts(rows(main, R.id.wlan_client_recycler)));
        tap(row(main, R.id.wlan_client_recycler, "Corp-WiFi").findViewById(R.id.clicklayout));
        waitUntil("clients of Corp-WiFi", () -> screen(main).contains("AP-Floor2"));
        String s = screen(main);
        assertEquals("Corp-WiFi", ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        assertTrue(s, s.contains("Access point|Client count|Total bytes|") && s.contains("|AP-Floor1|2|600 MB|AP-Floor2|1|95 MB|"));
    }

    /** Rule behind D15: the server's error for an SSID without clients shows the page's error view; retry asks again. */
    @Test
    public void d15_ssidWithoutClients() throws Exception {
        SliderBaseActivity main = deviceDetails("wlc-01", "10.10.0.5");
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
        waitUntil("WLC tabs", () -> tabs.getTabCount() == 4);
        tabs.getTabAt(2).select();
        waitUntil("SSID rows", () -> main.findViewById(R.id.wlan_client_recycler).isShown());
        tap(row(main, R.id.wlan_client_recycler, "Lab (0 )").findViewById(R.id.clicklayout));
        View empty = main.findViewById(R.id.wlan_client_emptyPage);
        TextView message = empty.findViewById(R.id.emptyMessage);
        waitUntil("error view", () -> empty.isShown() && message.getText().toString().startsWith("Something went wrong"));
        assertTrue(!shown(main, R.id.wlc_clientlist));
        message.setText("");
        tap(empty.findViewById(R.id.content));
        waitUntil("error of the new request", () -> empty.isShown() && message.getText().toString().startsWith("Something went wrong"));
    }

    /** Rules behind D1/D2: the Down tile lists only devices with an active availability alarm; a search without a match says so. */
    @Test
    public void d2_downDevicesAndSearchWithoutMatch() throws Exception {
        SliderBaseActivity main = openTile("Down", R.id.monitorlist_recycler);
        String down = allTexts(rows(main, R.id.monitorlist_recycler));
        assertTrue(down, down.contains("bn-printer-01") && !down.contains("core-rtr-01") && !down.contains("bn-sw-01"));
        main.onBackPressed();
        idle();
        tap(row(main, R.id.monitor_recycler, "Devices").findViewById(R.id.card_view));
        waitUntil("device list", () -> main.findViewById(R.id.monitorlist_recycler).isShown());
        type(main, R.id.search_edit, "no-such-device");
        tap(main.findViewById(R.id.search_arrow));
        assertTrue(shown(main, R.id.emptyView));
        assertEquals("No data", ((TextView) main.findViewById(R.id.emptyMessage)).getText().toString());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
