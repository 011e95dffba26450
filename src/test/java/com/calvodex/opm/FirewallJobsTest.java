package com.calvodex.opm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.calvodex.opm.android.activities.SliderBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area J: the firewall tab (More → Firewall) as admin, the library's Compose screens read and tapped through their
 * semantics, checked against data/fwa.json of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirewallJobsTest extends AppTestBase {
    @Before
    public void wifi() {
        validatedInternet();
    }

    /** As in a new process, no firewall filters are applied yet (the holder lives as long as the JVM). */
    @Before
    public void noFilters() {
        com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder.INSTANCE.clear();
    }

    /** The screen the test is on, named in a time-out. */
    private static Activity cur;

    /** waitUntil that also lets the main looper's clock run (screens delay and animate). */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        try {
            waitTimed(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(what + " not shown in: " + (cur == null ? "" : screen(cur)));
        }
    }

    private static void roots(View v, List<ViewRootForTest> out) {
        if (v instanceof ViewRootForTest && v.isShown()) out.add((ViewRootForTest) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) roots(((ViewGroup) v).getChildAt(i), out);
    }

    /** The merged semantics nodes of the shown Compose views. */
    private static List<SemanticsNode> mergedNodes(Activity a) {
        List<ViewRootForTest> rs = new ArrayList<>();
        roots(a.getWindow().getDecorView(), rs);
        List<SemanticsNode> out = new ArrayList<>();
        for (ViewRootForTest r : rs) r.measureAndLayoutForTest();
        for (ViewRootForTest r : rs) out.addAll(SemanticsOwnerKt.getAllSemanticsNodes(r.getSemanticsOwner(), true, true));
        return out;
    }

    private static String mergedText(SemanticsNode n) {
        SemanticsConfiguration c = n.getConfig();
        StringBuilder b = new StringBuilder();
        List<AnnotatedString> t = c.contains(SemanticsProperties.INSTANCE.getText()) ? c.get(SemanticsProperties.INSTANCE.getText()) : null;
        if (t != null) for (AnnotatedString s : t) b.append(s.getText()).append(' ');
        if (c.contains(SemanticsProperties.INSTANCE.getEditableText())) b.append(c.get(SemanticsProperties.INSTANCE.getEditableText()).getText()).append(' ');
        if (c.contains(SemanticsProperties.INSTANCE.getContentDescription())) for (String s : c.get(SemanticsProperties.INSTANCE.getContentDescription())) b.append(s).append(' ');
        return b.toString().trim();
    }

    /** All texts of the shown Compose screens, and of the views. */
    private static String screen(Activity a) {
        StringBuilder b = new StringBuilder();
        for (SemanticsNode n : mergedNodes(a)) b.append(mergedText(n)).append(" | ");
        return b.toString();
    }

    /** Taps the clickable node whose text contains this. */
    @SuppressWarnings("unchecked")
    private static void tapContaining(Activity a, String label) {
        for (SemanticsNode n : mergedNodes(a)) {
            SemanticsConfiguration c = n.getConfig();
            if (c.contains(SemanticsActions.INSTANCE.getOnClick()) && mergedText(n).contains(label)) {
                ((AccessibilityAction<Function0<Boolean>>) c.get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap with " + label + " in " + screen(a));
    }

    private static SliderBaseActivity firewall() throws Exception {
        SliderBaseActivity main = openMoreRow("Firewall");
        cur = main;
        until("firewall menu", () -> screen(main).contains("Standards"));
        return main;
    }

    private static Activity inventory(SliderBaseActivity main, String cell) throws Exception {
        tapContaining(main, cell);
        android.content.Intent next = waitForStart(main, "inventory");
        Activity inv = org.robolectric.Robolectric.buildActivity(com.calvodex.fwa.modules.inventory.FWAInventoryActivity.class, next).setup().visible().get();
        idle();
        return inv;
    }

    @Test
    public void j1_hostWithToolbar() throws Exception {
        SliderBaseActivity main = firewall();
        androidx.appcompat.widget.Toolbar bar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.firewall_log_analysis), bar.getTitle().toString());
        tapContaining(main, "Standards");
        until("standards", () -> screen(main).contains("PCI-DSS"));
        main.getOnBackPressedDispatcher().onBackPressed();
        until("menu again", () -> screen(main).contains("Change management"));
    }

    @Test
    public void j2_libraryConfiguredAtLogin() throws Exception {
        firewall();
        assertEquals(128700L, com.calvodex.fwa.utils.application.ServerConfiguration.INSTANCE.getBuildNumber());
        assertEquals("UTC", com.calvodex.fwa.utils.FWAUtil.INSTANCE.getTimeZone());
    }

    @Test
    public void j3_menu() throws Exception {
        SliderBaseActivity main = firewall();
        String menu = screen(main);
        for (String cell : new String[]{"Devices", "Interfaces", "Users", "Cloud services", "Used rules", "Standards", "Change management", "Overview", "Optimization"})
            assertTrue(cell, menu.contains(cell));
    }

    @Test
    public void j10_complianceStandards() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Standards");
        until("standards", () -> screen(main).contains("PCI-DSS"));
        String page = screen(main);
        assertTrue(page, page.contains("fw-hq-01") && page.contains("PCI-DSS") && page.contains("67% Compliant") && page.contains("ISO 27001"));
    }

    @Test
    public void j22_sessionAndSeverityColours() throws Exception {
        firewall();
        assertEquals("admin", com.calvodex.itom_common.utils.common.UserInfo.INSTANCE.getUserName());
        assertEquals(android.graphics.Color.parseColor("#FD0000"), com.calvodex.itom_common.utils.common.ItomAlarmUtilsKt.getAlarmsColors(1));
    }

    /** The texts of the shown text views under v. */
    private static String views(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(views(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static Activity devices() throws Exception {
        Activity inv = inventory(firewall(), "Devices");
        until("devices", () -> views(inv.getWindow().getDecorView()).contains("fw-hq-01"));
        return inv;
    }

    private static SliderBaseActivity overview() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Overview");
        until("summary", () -> screen(main).contains("Total Security Rules"));
        return main;
    }

    /**
     * The tab counts follow the time filter of the Used rules tab. "Last 7 Days" holds every flow of the data set at
     * any hour (what Today holds grows through the day).
     */
    @Test
    public void j4_inventoryTabsWithCounts() throws Exception {
        Activity inv = devices();
        View root = inv.getWindow().getDecorView();
        ((com.google.android.material.tabs.TabLayout) inv.findViewById(com.calvodex.fwa.R.id.tabs)).getTabAt(4).select();
        until("used rules", () -> views(root).contains("dc-app-allow"));
        root.findViewById(com.calvodex.fwa.R.id.filter_container).performClick();
        until("time filter", () -> findText(root, "Today") != null);
        findText(root, "Today").performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        until("filters of the last 7 days", () -> root.findViewById(com.calvodex.fwa.R.id.filter_apply).isShown());
        root.findViewById(com.calvodex.fwa.R.id.filter_apply).performClick();
        // the page comes back with a new tab strip
        until("counts of the last 7 days", () -> views(inv.findViewById(com.calvodex.fwa.R.id.tabs)).contains("Used rules (12)"));
        String tabs = views(inv.findViewById(com.calvodex.fwa.R.id.tabs));
        assertTrue(tabs, tabs.contains("Devices (5)") && tabs.contains("Interfaces (8)") && tabs.contains("Users (11)") && tabs.contains("Cloud services (5)"));
    }

    @Test
    public void j5_inventoryListPerTab() throws Exception {
        Activity inv = devices();
        String list = views(inv.findViewById(com.calvodex.fwa.R.id.recycler_view_list));
        assertTrue(list, list.contains("asa-branch-02") && list.contains("10.20.0.1 | Cisco | No Logs > 60 mins"));
        ((com.google.android.material.tabs.TabLayout) inv.findViewById(com.calvodex.fwa.R.id.tabs)).getTabAt(1).select();
        until("interfaces", () -> views(inv.getWindow().getDecorView()).contains("eth2-LAN"));
    }

    @Test
    public void j7_inventoryDetails() throws Exception {
        Activity inv = devices();
        androidx.recyclerview.widget.RecyclerView rv = inv.findViewById(com.calvodex.fwa.R.id.recycler_view_list);
        rv.getChildAt(0).performClick();
        until("details", () -> views(inv.getWindow().getDecorView()).contains("10.10.0.1"));
        String page = views(inv.getWindow().getDecorView());
        assertTrue(page, page.contains("10.10.0.1") && page.contains("Check Point") && page.contains("Security"));
    }

    @Test
    public void j11_standardDetails() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Standards");
        until("standards", () -> screen(main).contains("PCI-DSS"));
        tapContaining(main, "PCI-DSS");
        until("checks", () -> screen(main).contains("1.2.1"));
        String page = screen(main);
        assertTrue(page, page.contains("67%") && page.contains("Export PDF") && page.contains("Insecure services (Telnet) are not allowed"));
    }

    /**
     * Change management over the last 7 days, which hold fw-hq-01's versions 3 and 4 at any hour (the page opens on
     * Today, which holds version 4 only from 3 hours after midnight): 4 + 4 changed lines, 2 + 4 of them rules.
     */
    private static SliderBaseActivity changeManagement() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Change management");
        until("changes", () -> screen(main).contains("Config Changes: "));
        tapContaining(main, "Today");
        tapInDialog("Last 7 Days");
        until("changes of the last 7 days", () -> screen(main).contains("Config Changes: 8   Rule Changes: 6"));
        return main;
    }

    @Test
    public void j13_changeManagementTimeline() throws Exception {
        SliderBaseActivity main = changeManagement();
        tapContaining(main, "Timeline");
        until("timeline", () -> screen(main).contains("by jsmith"));
        assertTrue(screen(main), screen(main).contains("Version 4") && screen(main).contains("Version 3"));
    }

    @Test
    public void j15_ruleOverviewSummary() throws Exception {
        String page = screen(overview());
        assertTrue(page, page.contains("Device: fw-hq-01") && page.contains("Total Security Rules 8") && page.contains("Denied Rules 2"));
    }

    @Test
    public void j16_securityRules() throws Exception {
        SliderBaseActivity main = overview();
        tapContaining(main, "Security Rules");
        until("rules", () -> screen(main).contains("8 Security Rules"));
        assertTrue(screen(main), screen(main).contains("3 Active Logging Enabled Policy Name Standard Action Deny"));
    }

    @Test
    public void j17_objects() throws Exception {
        SliderBaseActivity main = overview();
        tapContaining(main, "Objects");
        until("objects", () -> screen(main).contains("6 Network objects"));
        assertTrue(screen(main), screen(main).contains("LAN_Net Subnet"));
    }

    @Test
    public void j18_natRules() throws Exception {
        SliderBaseActivity main = overview();
        tapContaining(main, "NAT Rules");
        until("nat", () -> screen(main).contains("3 NAT Rules"));
        assertTrue(screen(main), screen(main).contains("nat-3 Inactive"));
    }



    @Test
    public void j19_natRuleDetails() throws Exception {
        SliderBaseActivity main = overview();
        tapContaining(main, "NAT Rules");
        until("nat", () -> screen(main).contains("3 NAT Rules"));
        tapContaining(main, "nat-2");
        until("details", () -> screen(main).contains("NAT Rule Details"));
        String page = screen(main);
        assertTrue(page, page.contains("Mapped Destination IP | DMZ_Web") && page.contains("Public web site"));
    }

    @Test
    public void j20_policyOptimization() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Optimization");
        until("anomalies", () -> screen(main).contains("Total anomalies"));
        String page = screen(main);
        assertTrue(page, page.contains("Total anomalies: 7") && page.contains("Redundant Rules 3") && page.contains("Shadowed Rules 1"));
    }

    @Test
    public void j6_inventoryListFilter() throws Exception {
        Activity inv = devices();
        View root = inv.getWindow().getDecorView();
        root.findViewById(com.calvodex.fwa.R.id.filter_container).performClick();
        until("filter", () -> findText(root, "No Logs > 60 mins (2)") != null);
        assertTrue(views(root), views(root).contains("Flows ok (3)") && views(root).contains("Cisco (2)"));
        findText(root, "No Logs > 60 mins (2)").performClick();
        root.findViewById(com.calvodex.fwa.R.id.filter_apply).performClick();
        until("narrowed list", () -> views(root).contains("fg-lab-04") && !views(root).contains("fw-hq-01"));
        assertTrue(views(root), views(root).contains("asa-branch-02"));
    }

    /** Clicks the nearest view at or above v that listens to clicks (a card around its title). */
    private static void clickCard(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    @Test
    public void j8_expandedTableWidget() throws Exception {
        Activity inv = devices();
        View root = inv.getWindow().getDecorView();
        ((androidx.recyclerview.widget.RecyclerView) inv.findViewById(com.calvodex.fwa.R.id.recycler_view_list)).getChildAt(0).performClick();
        until("details", () -> views(root).contains("Top Talkers"));
        ((com.google.android.material.tabs.TabLayout) inv.findViewById(com.calvodex.fwa.R.id.tabs)).getTabAt(1).select();
        until("top users", () -> findText(root, "User") != null);
        clickCard(inv.findViewById(com.calvodex.fwa.R.id.widget_title));
        until("expanded", () -> views(root).contains("dave"));
        assertTrue(views(root), views(root).contains("User | Hits | Traffic") && views(root).contains("dave"));
    }

    /** Users → alice → filter page: her details narrowed to the device fw-hq-01. */
    private static Activity aliceOnHqOnly() throws Exception {
        Activity inv = devices();
        View root = inv.getWindow().getDecorView();
        ((com.google.android.material.tabs.TabLayout) inv.findViewById(com.calvodex.fwa.R.id.tabs)).getTabAt(2).select();
        until("users", () -> views(root).contains("alice"));
        clickCard(findText(root, "alice"));
        until("user details", () -> views(root).contains("Activity"));
        inv.findViewById(com.calvodex.fwa.R.id.action_filter).performClick();
        until("filter page", () -> findText(root, "Last 7 Days") != null);
        findText(root, "All").performClick();
        android.widget.ListView devices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        devices.performItemClick(null, 1, 1);
        root.findViewById(com.calvodex.fwa.R.id.filter_apply).performClick();
        return inv;
    }

    @Test
    public void j9_genericFilterPage() throws Exception {
        View root = aliceOnHqOnly().getWindow().getDecorView();
        until("one device's services", () -> views(root).contains("Services of the user (1)"));
        assertTrue(views(root), views(root).contains("Office 365") && !views(root).contains("AWS"));
    }

    @Test
    public void j12_pdfReportViewer() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Standards");
        until("standards", () -> screen(main).contains("PCI-DSS"));
        tapContaining(main, "PCI-DSS");
        until("checks", () -> screen(main).contains("1.2.1"));
        tapContaining(main, "Export PDF");
        waitText(main, "Compliance Standards");
        waitFor(main, "report downloaded", () -> !screen(main).contains("Generating"));
        // the send button (third unlabelled one, after close and save) hands the report to another app
        tapAt(main, "", 2);
        android.content.Intent send = waitForStart(main, "send").getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        android.net.Uri report = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // the provider's "files" path is the app's files folder (res/xml/file_paths.xml)
        java.io.File file = new java.io.File(main.getFilesDir(), report.getPath().substring("/files/".length()));
        String pdf = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Device: fw-hq-01") && pdf.contains("PCI-DSS"));
    }

    /** Change management → the timeline's version 4 of fw-hq-01 → its diff against version 3. */
    private static Activity diffOfVersion4() throws Exception {
        SliderBaseActivity main = changeManagement();
        tapContaining(main, "Version 4");
        Activity diff = org.robolectric.Robolectric.buildActivity(com.calvodex.fwa.modules.compliance.change_management.diff_view.DiffViewActivity.class,
                waitForStart(main, "diff")).setup().visible().get();
        cur = diff;
        return diff;
    }

    @Test
    public void j14_configDiff() throws Exception {
        Activity diff = diffOfVersion4();
        until("diff", () -> screen(diff).contains("Temp-Any"));
        assertTrue(screen(diff), screen(diff).contains("Ver 3") && screen(diff).contains("Ver 4") && screen(diff).contains("set hostname fw-hq-01"));
        // the filter's "Diff Only" keeps the changed lines
        tap(diff, "Filter");
        tapInDialog("Diff Only");
        tapInDialog("APPLY FILTER");
        until("changed lines only", () -> !screen(diff).contains("set hostname"));
        assertTrue(screen(diff), screen(diff).contains("name Temp-Any action accept") && screen(diff).contains("name DMZ-Web"));
    }

    @Test
    public void j21_policyAnomalyDetails() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Optimization");
        until("anomalies", () -> screen(main).contains("Shadowed Rules 1"));
        tapContaining(main, "Shadowed Rules");
        until("list", () -> screen(main).contains("Rule 5 is shadowed"));
        tapContaining(main, "Rule 5 is shadowed");
        until("details", () -> screen(main).contains("Policy Anomaly Details"));
        // the two rules side by side: rule 3 (drop) before rule 5 (accept)
        String page = screen(main);
        assertTrue(page, page.contains("Destination | any | Srv_Farm") && page.contains("Action | drop | accept"));
    }

    /** The applied device shows as a chip; tapping it drops that filter and the details cover all devices again. */
    @Test
    public void appliedFilterChipRemovesTheFilter() throws Exception {
        View root = aliceOnHqOnly().getWindow().getDecorView();
        until("device chip", () -> views(root).contains("Filters (1)") && findText(root, "fw-hq-01") != null);
        findText(root, "fw-hq-01").performClick();
        until("all devices' services", () -> views(root).contains("Services of the user (2)"));
        assertTrue(views(root), views(root).contains("AWS") && !views(root).contains("Filters (1)"));
    }

    /** Leaving the inventory filter with changed choices asks first: Discard stores nothing, Apply stores them. */
    @Test
    public void inventoryFilterAsksBeforeLeaving() throws Exception {
        Activity inv = devices();
        View root = inv.getWindow().getDecorView();
        for (int button : new int[]{android.content.DialogInterface.BUTTON_NEGATIVE, android.content.DialogInterface.BUTTON_POSITIVE}) {
            root.findViewById(com.calvodex.fwa.R.id.filter_container).performClick();
            until("filter", () -> findText(root, "Cisco (2)") != null);
            assertTrue("nothing stored yet", !((android.widget.CheckBox) findText(root, "Cisco (2)")).isChecked());
            findText(root, "Cisco (2)").performClick();
            back(inv);
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(button).performClick();
            until("list", () -> views(root).contains("core-rtr-05"));
        }
        until("Cisco devices", () -> !views(root).contains("fw-hq-01"));
        assertTrue(views(root), views(root).contains("asa-branch-02"));
    }

    /** A version picked for the left side is compared with version 4 instead. */
    @Test
    public void configDiffVersionPicker() throws Exception {
        Activity diff = diffOfVersion4();
        until("diff", () -> screen(diff).contains("Ver 3 ("));
        tapContaining(diff, "Ver 3 (");
        tapInDialog("Version 1 (");
        until("version 1", () -> screen(diff).contains("Ver 1 ("));
        // version 1 still had the old NTP server, which version 3 had already changed
        assertTrue(screen(diff), screen(diff).contains("set ntp server 10.10.0.10") && !screen(diff).contains("Ver 3 ("));
    }

    /** fw-hq-01's network details sheet heads its allowed services (HTTPS, DNS in fwa.json) "Service Allowed". */
    @Test
    public void j23_networkDetailsAllowedServices() throws Exception {
        SliderBaseActivity main = firewall();
        tapContaining(main, "Standards");
        until("standards", () -> screen(main).contains("PCI-DSS"));
        tapContaining(main, "Network details");
        until("network details", () -> dialogScreen().contains("Network Details"));
        String sheet = dialogScreen();
        assertTrue(sheet, sheet.contains("Service Allowed | HTTPS, DNS") && !sheet.contains("Service Excluded"));
    }

    /** All texts of the Compose dialog shown last (a window of its own: a sheet, a chooser), "" when none shows. */
    private static String dialogScreen() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<ViewRootForTest> rs = new ArrayList<>();
        if (d != null && d.isShowing()) roots(d.getWindow().getDecorView(), rs);
        StringBuilder b = new StringBuilder();
        for (ViewRootForTest r : rs) for (SemanticsNode n : SemanticsOwnerKt.getAllSemanticsNodes(r.getSemanticsOwner(), true, true)) b.append(mergedText(n)).append(" | ");
        return b.toString();
    }

    /** Taps the node whose text starts with this in the Compose dialog shown last (a window of its own). */
    private static void tapInDialog(String label) {
        List<ViewRootForTest> rs = new ArrayList<>();
        roots(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), rs);
        for (ViewRootForTest r : rs)
            for (SemanticsNode n : SemanticsOwnerKt.getAllSemanticsNodes(r.getSemanticsOwner(), false, true))
                if (text(n).startsWith(label)) { click(n, label); return; }
        throw new AssertionError("no " + label + " in the dialog");
    }
}
