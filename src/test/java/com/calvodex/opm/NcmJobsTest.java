package com.calvodex.opm;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.calvodex.ncmlib.Utils.NCMUtil;
import com.calvodex.opm.android.activities.SliderBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Config-management jobs (JOBS.md area I): main screen → More → Config, then the library's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NcmJobsTest extends AppTestBase {

    /** The library's state object keeps recent devices and applied filters between tests: start each as a fresh install. */
    @Before
    public void freshLibraryState() {
        ReflectionHelpers.setStaticField(NCMUtil.class, "recentDevice", new ArrayList<>());
        NCMUtil.INSTANCE.setSelectedFilters(new ArrayList<>());
    }

    private static SliderBaseActivity opened;

    /** The main screen's window goes when the test ends, and its library screens with it: they no longer act on the shared navigation flags. */
    @After
    public void closeMain() {
        if (opened != null) opened.getWindowManager().removeViewImmediate(opened.getWindow().getDecorView());
        opened = null;
    }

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
    public void i5_unmanageFromListManageBack() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-sw-01");
        tapAt(m, "more options", 1);
        tap(m, "Unmanage");
        waitText(m, "core-sw-01 is unmanaged now");
        back(m);
        tap(m, "Unmanaged Devices");
        waitText(m, "core-sw-01");
        assertNotNull(node(m, "3 Devices"));
        tapAt(m, "MANAGE", 0);
        waitText(m, "core-sw-01 is managed now");
        // the list reloads once the message has been shown (seconds later)
        waitText(m, "2 Devices");
        assertNull(node(m, "core-sw-01"));
    }

    @Test
    public void i5_refusedOperationShowsTheReason() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-rtr-01");
        tapAt(m, "more options", 0);
        tap(m, "Manage");
        waitText(m, "core-rtr-01 is already managed");
        assertNotNull(node(m, "TRY AGAIN"));
        tap(m, "CLOSE");
        waitGone(m, "core-rtr-01 is already managed");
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
    public void i7_deviceFilterNarrowsList() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "7 Devices");
        tap(m, "Filter");
        waitText(m, "Vendor");
        tap(m, "Vendor");
        tap(m, "Juniper");
        tap(m, "Apply");
        waitText(m, "1 Result Found");
        assertNotNull(node(m, "branch-rtr-01"));
        assertNull(node(m, "core-rtr-01"));
        tap(m, "Filter");
        waitText(m, "RESET");
        tap(m, "RESET");
        tap(m, "Apply");
        waitText(m, "7 Devices");
        assertNotNull(node(m, "core-rtr-01"));
        // a value ticked after RESET, in the group shown, is applied: by Apply, and by back → Apply
        tap(m, "Filter");
        waitText(m, "RESET");
        tap(m, "Vendor");
        tap(m, "HP");
        tap(m, "RESET");
        tap(m, "Fortinet");
        tap(m, "Apply");
        waitText(m, "1 Result Found");
        assertNotNull(node(m, "edge-fw-01"));
        tap(m, "Filter");
        waitText(m, "RESET");
        tap(m, "Vendor");
        tap(m, "RESET");
        tap(m, "HP");
        back(m);
        tapInLatestDialog("Apply");
        waitText(m, "branch-sw-02");
        assertNull(node(m, "edge-fw-01"));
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
        // a tap counts once both sides show their latest version
        waitFor(m, "the versions", () -> node(m, "3") != null && node(m, "2") != null);
        tap(m, "Compare");
        waitText(m, "Version 3 (Running)");
        assertNotNull(node(m, "Version 2 (Running)"));
    }

    @Test
    public void i11_diffViewerSideBySide() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Config Diff");
        waitText(m, "Compare");
        // a tap counts once both sides show their latest version
        waitFor(m, "the versions", () -> node(m, "3") != null && node(m, "2") != null);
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
    public void i13_searchNarrowsUnmanaged() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Unmanaged Devices");
        waitText(m, "lab-rtr-03");
        search(m, "sw");
        waitText(m, "1 Devices");
        assertNotNull(node(m, "lab-sw-04"));
        assertNull(node(m, "lab-rtr-03"));
    }

    @Test
    public void i14_deviceDetails() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-sw-01");
        tap(m, "core-sw-01");
        waitText(m, "10.10.0.2");
        assertNotNull(node(m, "Catalyst 3850 / WS-C3850-24T"));
        assertNotNull(node(m, "Managed"));
        tap(m, "Backup Now");
        waitText(m, "Backup completed for core-sw-01; configuration unchanged");
        scrollDown(m);
        waitText(m, "CVE-2024-31001");
        assertNotNull(node(m, "Critical"));
    }

    @Test
    public void i15_configChangeTimeline() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-sw-01");
        tap(m, "core-sw-01");
        waitText(m, "10.10.0.2");
        scrollDown(m);
        tap(m, "Config Changes");
        waitText(m, "Version 2 · Running");
        assertNotNull(node(m, "jsmith · Unauthorized"));
        assertNotNull(node(m, "Version 1 · Startup"));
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
        waitText(m, "core-sw-01");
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

    @Test
    public void i21_schedulesFromDrawer() throws Exception {
        SliderBaseActivity m = openConfig();
        tap(m, "Devices");
        waitText(m, "core-sw-01");
        tapMenu(m);
        waitText(m, "Schedules");
        tap(m, "Schedules");
        waitText(m, "Weekly Branch Backup");
        assertNotNull(node(m, "Backup · Disabled"));
        tapAt(m, "Schedule actions", 1);
        tap(m, "Enable");
        waitText(m, "Weekly Branch Backup enabled");
        waitGone(m, "Backup · Disabled");
        tap(m, "Audit");
        waitText(m, "2 Executions");
        tap(m, "Weekly Branch Backup");
        waitText(m, "1 of 2 devices backed up; branch-rtr-01: device not reachable");
    }

    // ---- helpers: the More tab's Config row, the library's drawer ----

    static SliderBaseActivity openConfig() throws Exception {
        SliderBaseActivity main = openMoreRow("Config");
        frames();
        return opened = main;
    }

    /** Opens the library's drawer from the top bar's menu icon (the top-left clickable node without text). */
    private static void tapMenu(Activity a) {
        SemanticsNode menu = null;
        for (SemanticsNode n : nodes(a))
            if (onScreen(n) && text(n).isEmpty() && n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && n.getBoundsInRoot().getWidth() < 200
                    && (menu == null || n.getBoundsInRoot().getTop() + n.getBoundsInRoot().getLeft() < menu.getBoundsInRoot().getTop() + menu.getBoundsInRoot().getLeft())) menu = n;
        click(menu, "menu");
    }

    /** Scrolls the screen's content down, as a swipe up would. */
    private static void scrollDown(Activity a) throws InterruptedException {
        SemanticsNode[] list = new SemanticsNode[1];
        waitFor(a, "a list", () -> {
            for (SemanticsNode n : nodes(a)) if (onScreen(n) && n.getConfig().contains(SemanticsActions.INSTANCE.getScrollBy())) list[0] = n;
            return list[0] != null;
        });
        list[0].getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(0f, 2000f);
        frames();
    }
}
