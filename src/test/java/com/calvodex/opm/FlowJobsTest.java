package com.calvodex.opm;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.FlowAnalysisFragment;
import com.calvodex.opm.android.fragments.InventoryNFA;
import com.calvodex.opm.android.fragments.NFAAppDetails;
import com.calvodex.opm.android.fragments.NFAAppGraphFragment;
import com.calvodex.opm.android.fragments.NFAAppInterfaceFragment;
import com.calvodex.opm.android.fragments.NFADeviceGroup;
import com.calvodex.opm.android.fragments.NFAInventoryDetails;
import com.calvodex.opm.android.fragments.NFASummaryFragment;
import com.calvodex.opm.android.fragments.NFAInterfacesFragment;
import com.calvodex.opm.android.fragments.NFATrafficFragment;
import com.calvodex.opm.android.fragments.NFAApplicationFragment;
import com.calvodex.opm.android.fragments.NFATopReports;
import com.zoho.charts.plot.charts.ZChart;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flow analysis (jobs F1-F10): log in as admin, open the flow-analysis tab of the main screen, tap through. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlowJobsTest extends AppTestBase {

    /** The bottom-nav item titled with the flow-analysis label, tapped. */
    private static SliderBaseActivity openFlowTab() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        main.findViewById(R.id.appmanager_s).performClick();
        idle();
        waitUntil("flow tiles", () -> tiles(main).size() > 0);
        return main;
    }

    private static Fragment current(SliderBaseActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** "label=count" of each tile of the flow home grid. */
    private static List<String> tiles(SliderBaseActivity main) {
        List<String> out = new ArrayList<>();
        if (!(current(main) instanceof FlowAnalysisFragment)) return out;
        RecyclerView rv = current(main).getView().findViewById(R.id.monitor_recycler);
        if (rv == null || rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            out.add(((TextView) v.findViewById(R.id.flowcategory)).getText() + "=" + ((TextView) v.findViewById(R.id.flowcategorycount)).getText());
        }
        return out;
    }

    /** Taps the home tile whose key (the label's source) is shown with the given label. */
    private static void tapTile(SliderBaseActivity main, String label) {
        RecyclerView rv = current(main).getView().findViewById(R.id.monitor_recycler);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.flowcategory)).getText().toString().equals(label)) {
                v.findViewById(R.id.card_view).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + label + " in " + tiles(main));
    }

    /** The texts of the given view in each shown row of a list fragment's recycler. */
    private static List<String> rows(SliderBaseActivity main, int listId, int textId) {
        List<String> out = new ArrayList<>();
        Fragment f = current(main);
        if (f == null || f.getView() == null) return out;
        RecyclerView rv = f.getView().findViewById(listId);
        if (rv == null || !rv.isShown()) return out;
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    /** A finger tap on the row showing the given text (the lists take taps through an item-touch listener). */
    private static void tapRow(SliderBaseActivity main, int listId, int textId, String text) {
        RecyclerView rv = current(main).getView().findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Every text shown under a view, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || !v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Opens the inventory list behind a home tile and waits for its rows. */
    private static InventoryNFA openInventory(SliderBaseActivity main, String label) throws Exception {
        tapTile(main, label);
        waitUntil(label + " rows", () -> current(main) instanceof InventoryNFA && !rows(main, R.id.device_recycler_list, R.id.device_name).isEmpty());
        return (InventoryNFA) current(main);
    }

    @Test
    public void f1_flowHomeTiles() throws Exception {
        SliderBaseActivity main = openFlowTab();
        List<String> t = tiles(main);
        String devices = main.getString(R.string.devices), l7 = main.getString(R.string.flowanalysis_layer7_label);
        assertTrue(t.toString(), t.contains(devices + "=4"));
        assertTrue(t.toString(), t.contains(main.getString(R.string.monitoring_interface_s) + "=5"));
        assertTrue(t.toString(), t.contains(l7 + "=2"));
        assertTrue(t.toString(), t.contains(main.getString(R.string.flowanalysis_ipgroups_label) + "=2"));
    }

    @Test
    public void f2_inventoryListWithSearch() throws Exception {
        SliderBaseActivity main = openFlowTab();
        InventoryNFA inv = openInventory(main, main.getString(R.string.devices));
        assertEquals("[edge-router-1, core-switch-1, branch-fw-1, wlan-controller-1]", rows(main, R.id.device_recycler_list, R.id.device_name).toString());
        View v = inv.getView();
        ((TextView) v.findViewById(R.id.search_edit)).setText("core");
        v.findViewById(R.id.search_arrow).performClick();
        idle();
        assertEquals("[core-switch-1]", rows(main, R.id.device_recycler_list, R.id.device_name).toString());
    }

    @Test
    public void f3_groupListOpensItsMembers() throws Exception {
        SliderBaseActivity main = openFlowTab();
        tapTile(main, "Device Groups");
        waitUntil("groups", () -> current(main) instanceof NFADeviceGroup && !rows(main, R.id.device_recycler_list, R.id.device_name).isEmpty());
        assertEquals("[Data centre, Branches]", rows(main, R.id.device_recycler_list, R.id.device_name).toString());
        // each group's last-hour IN traffic and its share of the members' speed (Branches: branch-fw-1's port1)
        assertEquals("27.00 Mbps (27.00 %)", rows(main, R.id.device_recycler_list, R.id.util_in_textview).get(1));
        tapRow(main, R.id.device_recycler_list, R.id.device_name, "Data centre");
        waitUntil("group members", () -> current(main) instanceof InventoryNFA && !rows(main, R.id.device_recycler_list, R.id.device_name).isEmpty());
        assertEquals("[edge-router-1, core-switch-1]", rows(main, R.id.device_recycler_list, R.id.device_name).toString());
    }

    /** The child fragment of a pager screen of the given class, once its view shows the given text. */
    private static Fragment page(Fragment host, Class<?> type, String text) throws InterruptedException {
        Fragment[] f = new Fragment[1];
        waitUntil(type.getSimpleName() + " showing " + text, () -> {
            for (Fragment c : host.getChildFragmentManager().getFragments())
                if (type.isInstance(c) && texts(c.getView()).contains(text)) { f[0] = c; return true; }
            return false;
        });
        return f[0];
    }

    @Test
    public void f4_applicationGraphAndInterfaces() throws Exception {
        SliderBaseActivity main = openFlowTab();
        tapTile(main, main.getString(R.string.flowanalysis_layer7_label));
        waitUntil("layer-7 apps", () -> current(main) instanceof InventoryNFA && !rows(main, R.id.device_recycler_list, R.id.device_name).isEmpty());
        assertEquals("[Office365, YouTube]", rows(main, R.id.device_recycler_list, R.id.device_name).toString());
        // the last hour's volume of all interfaces, 15 % of it YouTube's
        assertEquals("132.48 GB (15.00% )", rows(main, R.id.device_recycler_list, R.id.apps_traffic).get(1));
        tapRow(main, R.id.device_recycler_list, R.id.device_name, "YouTube");
        waitUntil("application details", () -> current(main) instanceof NFAAppDetails);
        Fragment details = current(main);
        page(details, NFAAppGraphFragment.class, "YouTube");
        ((ViewPager) details.getView().findViewById(R.id.inventory_pager)).setCurrentItem(1);
        idle();
        Fragment infs = page(details, NFAAppInterfaceFragment.class, "Gi0/0 ");
        assertTrue(texts(infs.getView()).toString(), texts(infs.getView()).contains("SSID corp-wifi "));
    }

    /** Flow home → the tile's list → the row's details pager. */
    private static NFAInventoryDetails openDetails(SliderBaseActivity main, String tile, String row) throws Exception {
        openInventory(main, tile);
        tapRow(main, R.id.device_recycler_list, R.id.device_name, row);
        waitUntil("details of " + row, () -> current(main) instanceof NFAInventoryDetails
                && ((ViewPager) current(main).getView().findViewById(R.id.inventory_pager)).getAdapter() != null);
        return (NFAInventoryDetails) current(main);
    }

    private static void showTab(Fragment details, String title) {
        ViewPager p = details.getView().findViewById(R.id.inventory_pager);
        for (int i = 0; i < p.getAdapter().getCount(); i++)
            if (p.getAdapter().getPageTitle(i).toString().equals(title)) { p.setCurrentItem(i); idle(); return; }
        throw new AssertionError("no tab " + title);
    }

    /** The texts of a pager page of the given class once it shows one containing the given part. */
    private static List<String> pageTexts(Fragment host, Class<?> type, String part) throws InterruptedException {
        List<String> out = new ArrayList<>();
        waitUntil(type.getSimpleName() + " showing " + part, () -> {
            for (Fragment c : host.getChildFragmentManager().getFragments()) {
                List<String> t = texts(c.getView());
                if (type.isInstance(c) && t.stream().anyMatch(x -> x.contains(part))) { out.addAll(t); return true; }
            }
            return false;
        });
        return out;
    }

    private static List<String> tabs(Fragment details) {
        ViewPager p = details.getView().findViewById(R.id.inventory_pager);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < p.getAdapter().getCount(); i++) out.add(p.getAdapter().getPageTitle(i).toString());
        return out;
    }

    @Test
    public void f5_detailsPagerAndPeriod() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.devices), "edge-router-1");
        String[] all = main.getResources().getStringArray(R.array.slidetabs_title);
        assertEquals(Arrays.asList(all).subList(1, all.length), tabs(d)); // a device: no summary tab
        showTab(d, main.getString(R.string.application));
        // the page's period reads the hour its data is for
        assertTrue(pageTexts(d, NFAApplicationFragment.class, "https").containsAll(Arrays.asList("54.68 GB", main.getString(R.string.last_hour))));
        pickPeriod(main, R.string.last_6_hours);
        // six times the hour's volume, and the page says so
        assertTrue(pageTexts(d, NFAApplicationFragment.class, "328.07 GB").contains(main.getString(R.string.last_6_hours)));
        showTab(d, main.getString(R.string.traffic));
        pickPeriod(main, R.string.last_24_hours);
        // the day's volume (24 times the hour's, f8); the time label and the chart title name the day
        List<String> t = pageTexts(d, NFATrafficFragment.class, "2.09 TB");
        assertEquals(t.toString(), 2, Collections.frequency(t, main.getString(R.string.last_24_hours)));
        // the chart draws the day's twelve points, two hours apart: 22 h from the first to the last
        ZChart c = DashboardJobsTest.findChart(page(d, NFATrafficFragment.class, "2.09 TB").getView());
        assertNotNull("no chart data", c.getData());
        assertEquals(12, c.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(22 * 60, (minuteOfDay(c, 11) - minuteOfDay(c, 0) + 1440) % 1440);
    }

    /** The minute of the day that the chart's time axis gives the point at the index. */
    private static int minuteOfDay(ZChart c, int index) {
        String[] hm = c.getXAxis().valueFormatter.getAxisLabel(index, c.getXAxis()).split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** Picks the period item of the details screen's menu. */
    private static void pickPeriod(SliderBaseActivity main, int label) {
        main.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals(main.getString(label))) main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
    }

    @Test
    public void f5_loadedDetailsHideTheEmptyView() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.devices), "edge-router-1");
        assertEquals(View.GONE, d.getView().findViewById(R.id.emptyViewDevices).getVisibility());
    }

    @Test
    public void f6_interfaceSummary() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.monitoring_interface_s), "Gi0/0");
        assertEquals(main.getString(R.string.summary), tabs(d).get(0)); // an interface: summary, no interfaces tab
        List<String> t = pageTexts(d, NFASummaryFragment.class, "Gi0/0");
        // last hour's average IN / OUT of Gi0/0, their share of its 1000 Mbps, its sampling rate, NBAR and router
        assertTrue(t.toString(), t.containsAll(Arrays.asList("164.67 Mbps", "16.47 %", "77.92 Mbps", "1:1", "Yes", "edge-router-1")));
    }

    @Test
    public void f7_interfacesOfADevice() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.devices), "edge-router-1");
        List<String> t = pageTexts(d, NFAInterfacesFragment.class, "Gi0/0");
        assertTrue(t.toString(), t.contains("Gi0/1 ") && !t.contains("Te1/0/1 "));
    }

    @Test
    public void f8_deviceTraffic() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.devices), "edge-router-1");
        showTab(d, main.getString(R.string.traffic));
        // IN of Gi0/0 + Gi0/1 over the last hour: peak 200 + 56, mean 213.17
        List<String> t = pageTexts(d, NFATrafficFragment.class, "Max speed");
        assertTrue(t.toString(), t.containsAll(Arrays.asList("256.00 Mbps", "213.17 Mbps", "89.34 GB")));
    }

    @Test
    public void f9_applicationsOfAnInterface() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.monitoring_interface_s), "Gi0/1");
        showTab(d, main.getString(R.string.application));
        List<String> t = pageTexts(d, NFAApplicationFragment.class, "Office365");
        assertTrue(t.toString(), t.containsAll(Arrays.asList("http", "https", "dns", "YouTube")));
    }

    @Test
    public void f10_topSourcesDestinationsQos() throws Exception {
        SliderBaseActivity main = openFlowTab();
        NFAInventoryDetails d = openDetails(main, main.getString(R.string.devices), "core-switch-1");
        showTab(d, main.getString(R.string.topn_source));
        assertTrue(pageTexts(d, NFATopReports.class, "192.168.10.21").contains("35.00 %"));
        showTab(d, main.getString(R.string.topn_destination));
        assertTrue(pageTexts(d, NFATopReports.class, "142.250.72.14").contains("30.00 %"));
        showTab(d, main.getString(R.string.topn_qos));
        assertTrue(pageTexts(d, NFATopReports.class, "AF41").contains("65.00 %"));
    }

    @Test
    public void inventorySearchWithoutMatchSaysNoDataAndClearingRestoresTheList() throws Exception {
        SliderBaseActivity main = openFlowTab();
        InventoryNFA inv = openInventory(main, main.getString(R.string.monitoring_interface_s));
        View v = inv.getView();
        ((TextView) v.findViewById(R.id.search_edit)).setText("no-such-port");
        v.findViewById(R.id.search_arrow).performClick();
        idle();
        assertEquals(main.getString(R.string.NoData), ((TextView) v.findViewById(R.id.emptyView).findViewById(R.id.emptyMessage)).getText().toString());
        v.findViewById(R.id.clearicon).performClick();
        idle();
        assertEquals(5, rows(main, R.id.device_recycler_list, R.id.device_name).size());
    }
}
