package com.calvodex.opm;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvodex.apm.modules.common.MainActivity;
import com.calvodex.apm.utils.OPMAPMUTILS;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area M: the application-monitoring tab, logged in as the APM user; the library's host MainActivity as the tab's
 * tiles start it, its screens driven through their views, checked against data/apm.json of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApmJobsTest extends AppTestBase {

    private static SliderBaseActivity apmTab() throws Exception {
        SliderBaseActivity main = openMain(loginAs("operator", "Operator@123"));
        click(main, R.id.appmanager_s);
        RecyclerView tiles = view(main, R.id.monitor_recycler);
        waitUntil("tiles", () -> tiles.getChildCount() == 4);
        return main;
    }

    /** Logs in as the APM user, opens the Applications tab and taps the tile with this title; returns the APM host. */
    private static MainActivity openTile(String title) throws Exception {
        SliderBaseActivity main = apmTab();
        tap(view(main, R.id.monitor_recycler), title);
        Intent next = waitForStart(main, "APM host");
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** The texts of the text views under v, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static String screen(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    /** The shown list's rows, each as the texts of its views. */
    private static List<String> rows(Activity a) {
        RecyclerView rv = shownList(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) out.add(String.join("|", texts(rv.getChildAt(i))));
        return out;
    }

    private static RecyclerView shownList(Activity a) {
        return shownList(a.getWindow().getDecorView());
    }

    /** The innermost shown list with rows (a pager's pages are a list too). */
    private static RecyclerView shownList(View v) {
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = shownList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return v instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && ((RecyclerView) v).getChildCount() > 0 ? (RecyclerView) v : null;
    }

    /** Taps the row of the list that shows this text. */
    private static void tap(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (texts(row).contains(text)) {
                View card = row.findViewById(R.id.card_view);
                (card != null && card.hasOnClickListeners() ? card : row).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    private static void rowsShown(Activity a, String first) throws InterruptedException {
        waitTimed("rows with " + first, () -> rows(a).stream().anyMatch(r -> r.contains(first)));
    }

    private static int dest(MainActivity a) {
        NavController nav = Navigation.findNavController(a, com.calvodex.apm.R.id.nav_host_fragment);
        return nav.getCurrentDestination().getId();
    }

    /** Taps the button (a text view's clickable parent, or the view itself) that shows this text. */
    private static void press(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + screen(a));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void search(MainActivity a, String query) {
        Toolbar bar = a.findViewById(com.calvodex.apm.R.id.toolbar);
        MenuItem item = bar.getMenu().findItem(com.calvodex.apm.R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        idle();
    }

    /** A monitor's details, reached as a user does: Inventory tile → its type → the monitor. */
    private static MainActivity monitor(String type, String monitor) throws Exception {
        MainActivity apm = openTile("Inventory");
        rowsShown(apm, type);
        tap(shownList(apm), type);
        rowsShown(apm, monitor);
        tap(shownList(apm), monitor);
        waitTimed("monitor details", () -> text(apm, com.calvodex.apm.R.id.name).equals(monitor));
        return apm;
    }

    /** An alarm's details: Alarms tile → severity tab → the alarm. */
    private static MainActivity alarm(String name) throws Exception {
        return alarm(name, 0);
    }

    private static MainActivity alarm(String name, int tab) throws Exception {
        MainActivity apm = openTile("Alarms");
        ((ViewPager2) apm.findViewById(com.calvodex.apm.R.id.view_pager)).setCurrentItem(tab, false);
        rowsShown(apm, name);
        tap(shownList(apm), name);
        waitTimed("alarm details", () -> find(apm.getWindow().getDecorView(), name) != null && shown(apm, com.calvodex.apm.R.id.technician));
        return apm;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void m1_tilesAndSearch() throws Exception {
        SliderBaseActivity main = apmTab();
        List<String> tiles = new ArrayList<>();
        RecyclerView rv = view(main, R.id.monitor_recycler);
        for (int i = 0; i < rv.getChildCount(); i++) tiles.add(((TextView) rv.getChildAt(i).findViewById(R.id.category)).getText().toString());
        assertEquals(List.of("Groups", "Inventory", "Outages", "Alarms"), tiles);
        click(main, R.id.searchActivity);
        assertEquals(StartRunActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(rv, "Alarms");
        assertEquals("Alarms", shadowOf(main).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void m2_sessionAndErrorText() throws Exception {
        MainActivity apm = openTile("Groups");
        assertEquals("http://127.0.0.1:" + server.port() + "/", OPMAPMUTILS.INSTANCE.getServerBaseURL());
        assertEquals("OPERATOR", OPMAPMUTILS.INSTANCE.apmRole);
        rowsShown(apm, "Online Store");
        OPMAPMUTILS.INSTANCE.apmAPIKey = "expired";
        click(apm, com.calvodex.apm.R.id.refreshButton);
        waitTimed("error", () -> shown(apm, com.calvodex.apm.R.id.info_section));
        assertEquals("Invalid API key. Please log in again.", text(apm, com.calvodex.apm.R.id.infoText));
    }

    @Test
    public void m3_hostRoutesOutagesByDefault() throws Exception {
        MainActivity apm = openTile("Outages");
        assertEquals(com.calvodex.apm.R.id.nav_outages, dest(apm));
    }

    @Test
    public void m4_groupsWithFilter() throws Exception {
        MainActivity apm = openTile("Groups");
        assertEquals(com.calvodex.apm.R.id.nav_monitor_groups, dest(apm));
        rowsShown(apm, "Online Store");
        assertEquals(3, shownList(apm).getAdapter().getItemCount());
        search(apm, "store");
        waitTimed("filtered", () -> shownList(apm).getAdapter().getItemCount() == 2);
        assertFalse(String.join(" ", rows(apm)).contains("Internal Apps"));
    }

    @Test
    public void m5_groupDetails() throws Exception {
        MainActivity apm = openTile("Groups");
        rowsShown(apm, "Online Store");
        tap(shownList(apm), "Online Store");
        waitTimed("details", () -> text(apm, com.calvodex.apm.R.id.name).equals("Online Store"));
        assertEquals("Critical", text(apm, com.calvodex.apm.R.id.health));
    }

    @Test
    public void m6_groupMonitorsAndSubgroups() throws Exception {
        MainActivity apm = openTile("Groups");
        rowsShown(apm, "Online Store");
        tap(shownList(apm), "Online Store");
        waitTimed("details", () -> text(apm, com.calvodex.apm.R.id.name).equals("Online Store"));
        press(apm, apm.getString(com.calvodex.apm.R.string.associated_monitors));
        rowsShown(apm, "store-web-02");
        assertEquals(3, shownList(apm).getAdapter().getItemCount());
        apm.getOnBackPressedDispatcher().onBackPressed();
        idle();
        waitTimed("details again", () -> find(apm.getWindow().getDecorView(), apm.getString(com.calvodex.apm.R.string.subgroups)) != null);
        press(apm, apm.getString(com.calvodex.apm.R.string.subgroups));
        rowsShown(apm, "Store Backend");
        assertEquals(1, shownList(apm).getAdapter().getItemCount());
    }

    @Test
    public void m7_rootCauseAnalysis() throws Exception {
        MainActivity apm = openTile("Groups");
        rowsShown(apm, "Online Store");
        tap(shownList(apm), "Online Store");
        waitTimed("details", () -> text(apm, com.calvodex.apm.R.id.name).equals("Online Store"));
        click(apm, com.calvodex.apm.R.id.btn_root_cause_analysis);
        waitTimed("rca", () -> dest(apm) == com.calvodex.apm.R.id.rootCauseAnalysisFragment);
        idle();
        String page = shadowOf((android.webkit.WebView) apm.findViewById(com.calvodex.apm.R.id.content_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("store-web-02 : Apache server is down"));
    }

    @Test
    public void m8_monitorTypes() throws Exception {
        MainActivity apm = openTile("Inventory");
        assertEquals(com.calvodex.apm.R.id.nav_infrastructure, dest(apm));
        rowsShown(apm, "Apache Servers");
        assertEquals(4, shownList(apm).getAdapter().getItemCount());
        search(apm, "sql");
        waitTimed("filtered", () -> shownList(apm).getAdapter().getItemCount() == 1 && rows(apm).get(0).contains("MySQL Databases"));
    }

    @Test
    public void m9_monitorsOfType() throws Exception {
        MainActivity apm = openTile("Inventory");
        rowsShown(apm, "Apache Servers");
        tap(shownList(apm), "Apache Servers");
        rowsShown(apm, "hr-portal");
        String all = String.join(" ", rows(apm));
        assertTrue(all, all.contains("store-web-01") && all.contains("store-web-02") && !all.contains("orders-db"));
    }

    @Test
    public void m10_outages() throws Exception {
        MainActivity apm = openTile("Outages");
        rowsShown(apm, "store-web-02");
        assertEquals(1, shownList(apm).getAdapter().getItemCount()); // groups and warnings are no outages
    }

    @Test
    public void m11_alarmSeverityTabs() throws Exception {
        MainActivity apm = openTile("Alarms");
        assertEquals(com.calvodex.apm.R.id.nav_alarms, dest(apm));
        rowsShown(apm, "Online Store");
        String critical = String.join(" ", rows(apm));
        assertTrue(critical, critical.contains("store-web-02") && !critical.contains("build-host"));
        ViewPager2 pager = apm.findViewById(com.calvodex.apm.R.id.view_pager);
        pager.setCurrentItem(2, false);
        rowsShown(apm, "Internal Apps");
        assertFalse(String.join(" ", rows(apm)).contains("store-web-02"));
    }

    @Test
    public void m12_alarmDetails() throws Exception {
        MainActivity apm = alarm("store-web-02");
        assertEquals("store-web-02", text(apm, com.calvodex.apm.R.id.name));
        assertEquals("None", text(apm, com.calvodex.apm.R.id.technician));
        assertTrue(screen(apm).contains("Critical"));
    }

    @Test
    public void m13_acknowledgeAndClear() throws Exception {
        MainActivity apm = alarm("orders-db", 1);
        click(apm, com.calvodex.apm.R.id.btn_ack);
        waitTimed("picked up", () -> text(apm, com.calvodex.apm.R.id.technician).equals("operator"));
        click(apm, com.calvodex.apm.R.id.btn_clear);
        waitTimed("cleared", () -> text(apm, com.calvodex.apm.R.id.severity).equals("Clear"));
    }

    @Test
    public void m14_shareAlarm() throws Exception {
        MainActivity apm = alarm("store-web-02");
        click(apm, com.calvodex.apm.R.id.fab);
        Intent chooser = shadowOf(apm).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("store-web-02"));
    }

    @Test
    public void m15_monitorDetails() throws Exception {
        MainActivity apm = monitor("Apache Servers", "store-web-01");
        assertEquals("store-web-01", text(apm, com.calvodex.apm.R.id.name));
        assertEquals("store-web-01.example.com", text(apm, com.calvodex.apm.R.id.host_ip));
        assertTrue(text(apm, com.calvodex.apm.R.id.cpu_usage).contains("34"));
    }

    @Test
    public void m16_manageUnmanage() throws Exception {
        MainActivity apm = monitor("Apache Servers", "hr-portal");
        assertEquals(apm.getString(com.calvodex.apm.R.string.manage), text(apm, com.calvodex.apm.R.id.btn_manage_txt));
        click(apm, com.calvodex.apm.R.id.btn_manage);
        waitTimed("managed", () -> "Managed hr-portal successfully.".equals(ShadowToast.getTextOfLatestToast())
                && text(apm, com.calvodex.apm.R.id.btn_manage_txt).equals(apm.getString(com.calvodex.apm.R.string.unmanage)));
        click(apm, com.calvodex.apm.R.id.btn_manage);
        waitTimed("unmanaged", () -> "Unmanaged hr-portal successfully.".equals(ShadowToast.getTextOfLatestToast())
                && text(apm, com.calvodex.apm.R.id.btn_manage_txt).equals(apm.getString(com.calvodex.apm.R.string.manage)));
    }

    @Test
    public void m17_pollNow() throws Exception {
        MainActivity apm = monitor("Apache Servers", "store-web-01");
        click(apm, com.calvodex.apm.R.id.btn_poll_now);
        waitTimed("polled", () -> "Polling started for store-web-01.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void m18_ping() throws Exception {
        MainActivity apm = monitor("Apache Servers", "store-web-02");
        click(apm, com.calvodex.apm.R.id.btn_ping);
        waitTimed("ping", () -> dest(apm) == com.calvodex.apm.R.id.pingDialogFragment);
    }

    @Test
    public void m19_performanceMetrics() throws Exception {
        MainActivity apm = monitor("Apache Servers", "store-web-01");
        press(apm, apm.getString(com.calvodex.apm.R.string.performance_metrics));
        rowsShown(apm, "Busy Workers");
    }

    @Test
    public void m20_childMonitors() throws Exception {
        MainActivity apm = monitor("MySQL Databases", "orders-db");
        press(apm, "Databases");
        rowsShown(apm, "audit");
        tap(shownList(apm), "audit");
        rowsShown(apm, "Tables");
    }
}
