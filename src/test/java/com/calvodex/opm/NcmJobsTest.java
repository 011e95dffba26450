package com.calvodex.opm;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
}
