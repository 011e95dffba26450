package com.calvodex.opm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.oputils.core.OPUtilsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IP-management jobs (JOBS.md area K): main screen → More → IP Manager → a tile → OPUtilsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IpamJobsTest extends AppTestBase {

    @Test
    public void k1_landingTiles() throws Exception {
        SliderBaseActivity main = openLanding();
        for (String tile : new String[]{"Subnets", "IP addresses", "Switches", "Ports"}) assertNotNull(tile, node(main, tile));
        tap(main, "IP addresses");
        assertEquals("IP Addresses", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void k3_hostOpensScreenOfTitle() throws Exception {
        OPUtilsActivity a = openTile("Ports");
        waitShown(a, "Gi1/0/1");
        assertEquals("Ports", ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void k4_subnetListAndIpv6() throws Exception {
        OPUtilsActivity a = openTile("Subnets");
        waitShown(a, "10.10.0.0/26");
        assertEquals("3", text(a, R.id.first_value));
        assertEquals(3, list(a, R.id.oputils_recycler).getAdapter().getItemCount());
        click(a, R.id.swap_action);
        waitShown(a, "fd00:10::/64");
        assertNull(findText(a.getWindow().getDecorView(), "10.10.0.0/26"));
    }

    @Test
    public void k5_switchList() throws Exception {
        OPUtilsActivity a = openTile("Switches");
        waitShown(a, "branch-sw-01");
        assertEquals("32", text(a, R.id.second_value));
        assertNotNull(findText(a.getWindow().getDecorView(), "(6 out of 24 ports)"));
    }

    @Test
    public void k6_subnetDetails() throws Exception {
        OPUtilsActivity a = openTile("Subnets");
        waitShown(a, "10.10.0.0/26");
        row(a, R.id.oputils_recycler, 0);
        waitShown(a, "VLAN10-Core");
        waitUntil("availability legend", () -> ((ViewGroup) a.findViewById(R.id.avail_legend_layout)).getChildCount() > 0);
    }

    @Test
    public void k7_ipListPages() throws Exception {
        OPUtilsActivity a = openTile("IP addresses");
        waitShown(a, "10.10.0.1");
        RecyclerView rv = list(a, R.id.oputils_recycler);
        assertEquals(25, rv.getAdapter().getItemCount());
        rv.scrollToPosition(24);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() > 26);
    }

    @Test
    public void k8_ipDetails() throws Exception {
        OPUtilsActivity a = openTile("IP addresses");
        waitShown(a, "10.10.0.1");
        click(a, R.id.swap_action);
        waitShown(a, "fd00:10::2");
        row(a, R.id.oputils_recycler, 1);
        waitShown(a, "core-sw-01.example.net");
        assertNotNull(findText(a.getWindow().getDecorView(), "fd00:10::/64"));
        // ipam.json holds no reservation or AD status for IPv6 addresses: none is shown
        assertNull(findText(a.getWindow().getDecorView(), "Not Reserved"));
        assertNull(findText(a.getWindow().getDecorView(), "Non-AD"));
    }

    @Test
    public void k9_portList() throws Exception {
        OPUtilsActivity a = openTile("Ports");
        waitShown(a, "GigabitEthernet1/0/2");
        assertEquals(25, list(a, R.id.port_recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void k10_switchDetails() throws Exception {
        OPUtilsActivity a = openTile("Switches");
        waitShown(a, "core-sw-01");
        row(a, R.id.oputils_recycler, 0);
        waitShown(a, "Catalyst 9300-24T");
        assertNotNull(findText(a.getWindow().getDecorView(), "Transient"));
    }

    @Test
    public void k10_backFromSwitchDetailsShowsTheSwitches() throws Exception {
        OPUtilsActivity a = openTile("Switches");
        waitShown(a, "core-sw-01");
        row(a, R.id.oputils_recycler, 0);
        waitShown(a, "Catalyst 9300-24T");
        a.onBackPressed();
        waitShown(a, "core-sw-01");
        assertNull(findText(a.getWindow().getDecorView(), "Catalyst 9300-24T"));
    }

    @Test
    public void k12_portsOfSwitchByStatus() throws Exception {
        OPUtilsActivity a = openTile("Switches");
        waitShown(a, "core-sw-01");
        row(a, R.id.oputils_recycler, 0);
        waitShown(a, "Catalyst 9300-24T");
        com.zoho.charts.plot.charts.ZChart chart = ((com.zoho.charts.plot.container.ChartContainer) a.findViewById(R.id.port_avail_bar_chart)).getChart();
        frames();
        float[] at = null; // a point on the first bar, found along the chart's lower part
        for (int x = 0; x < chart.getWidth() && at == null; x += 5)
            if (chart.getEntryByTouchPoint(x, chart.getHeight() * 0.8f) != null) at = new float[]{x, chart.getHeight() * 0.8f};
        assertNotNull("a bar", at);
        String status = chart.getEntryByTouchPoint(at[0], at[1]).getXString();
        long t = android.os.SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
        frames();
        RecyclerView ports = waitList(a, R.id.port_recyclerview);
        assertEquals("Used", status);
        assertEquals("the switch's used ports", 6, ports.getAdapter().getItemCount());
        for (int i = 0; i < ports.getChildCount(); i++)
            assertEquals(status, ((TextView) ports.getChildAt(i).findViewById(R.id.ip_status)).getText().toString());
        // the search (by switch name) among this switch's ports: another switch's name matches none
        android.view.MenuItem search = ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_action);
        search.expandActionView();
        ((androidx.appcompat.widget.SearchView) search.getActionView()).setQuery("branch-sw-01", true);
        waitShown(a, "No Data Available");
    }

    static RecyclerView waitList(Activity a, int id) throws InterruptedException {
        waitUntil("list", () -> a.findViewById(id) != null && a.findViewById(id).isShown() && ((RecyclerView) a.findViewById(id)).getAdapter() != null && ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount() > 0);
        return a.findViewById(id);
    }

    @Test
    public void k11_portDetails() throws Exception {
        OPUtilsActivity a = openTile("Ports");
        waitShown(a, "Gi1/0/1");
        row(a, R.id.port_recyclerview, 0);
        waitShown(a, "10101 (GigabitEthernet1/0/1)");
        assertNotNull(findText(a.getWindow().getDecorView(), "core-rtr-01.example.net"));
    }

    static SliderBaseActivity openLanding() throws Exception {
        SliderBaseActivity main = openMoreRow("IP Manager");
        waitText(main, "Subnets");
        return main;
    }

    static void waitShown(Activity a, String text) throws InterruptedException {
        try {
            waitUntil(text, () -> findText(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            dumpViews(a);
            throw e;
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps the list's row at this position. */
    static void row(Activity a, int listId, int position) {
        RecyclerView rv = list(a, listId);
        rv.getLayoutManager().findViewByPosition(position).performClick();
        idle();
    }

    /** Logs in, opens IP Manager from the More page, taps a tile and starts the activity it asks for. */
    static OPUtilsActivity openTile(String tile) throws Exception {
        SliderBaseActivity main = openLanding();
        tap(main, tile);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OPUtilsActivity.class.getName(), next.getComponent().getClassName());
        OPUtilsActivity a = Robolectric.buildActivity(OPUtilsActivity.class, next).setup().visible().get();
        idle();
        return a;
    }

    static void dumpViews(Activity a) {
        dumpView(a.getWindow().getDecorView(), "");
    }

    static void dumpView(View v, String indent) {
        if (!v.isShown()) return;
        String id = v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) log("VIEW " + indent + id + " '" + ((TextView) v).getText() + "'");
        else if (v instanceof RecyclerView) log("VIEW " + indent + id + " list items=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount()));
        else if (!id.isEmpty()) log("VIEW " + indent + id + " " + v.getClass().getSimpleName());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dumpView(((ViewGroup) v).getChildAt(i), indent + " ");
    }
}
