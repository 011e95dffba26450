package com.calvodex.opm;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.ncmlib.Utils.NCMUtil;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.fragments.AlarmsMainFragment;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;
import com.calvodex.opm.android.fragments.NewWidgetFragment;
import com.calvodex.opm.android.fragments.PreviewFragment;
import com.calvodex.opm.android.fragments.SearchTabFragment;
import com.calvodex.opm.android.fragments.overview.OverViewFragment;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.pushnotification.utils.NotificationUtils;
import com.google.android.material.tabs.TabLayout;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.PiePlotOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt.createEmptyComposeRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area B (../shared/JOBS.md): the dashboard tab of the main screen and the global search, reached from login as a
 * user does, against the server stand-in's data set (stubs/server/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardJobsTest extends AppTestBase {
    public final ComposeTestRule compose = createEmptyComposeRule();
    /** The compose rule runs the main looper before @Before: the device's networks get their names first. */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(new ExternalResource() {
        @Override
        protected void before() {
            freshInstall();
        }
    }).around(compose);

    @Test
    public void b1_homeProductTabs() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        TabLayout tabs = view(main, R.id.tabs1);
        waitUntil("product tabs", () -> tabs.getTabCount() > 3);
        // overview, separator, Custom, then the products server.json enables (Storage and DPI modules are off)
        List<String> names = new ArrayList<>();
        for (int i = 2; i < tabs.getTabCount(); i++)
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.productname)).getText().toString());
        assertEquals(List.of("Custom", "Network Monitor", "Flow Analysis", "Configuration Management", "IP Management",
                "Firewall Analysis"), names);
        // app-lock tip: shown while no app lock is set; its close button hides it for good
        assertTrue(shown(main, R.id.applock_recommendation));
        click(main, R.id.security_recommendation_close);
        assertFalse(shown(main, R.id.applock_recommendation));
        // the search icon opens the global search
        click(main, R.id.searchActivity);
        assertEquals("com.calvodex.opm.android.activities.StartRunActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The announcement configured in the maker's remote config (stubs/server/data/remoteconfig.json) shows as a sheet
     * on the dashboard; once closed, the same announcement (its id) does not show again when the main screen opens again.
     */
    @Test
    public void b2_announcementSheet() throws Exception {
        Intent start = loginAs("admin", "Admin@123");
        SliderBaseActivity main = openMain(start);
        waitUntil("announcement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Scheduled maintenance", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        assertEquals("The notification service restarts on 20 Dec at 02:00 UTC.",
                ((TextView) sheet.findViewById(R.id.message)).getText().toString());
        assertTrue("the title reads above the message", sheet.findViewById(R.id.title).getBottom() <= sheet.findViewById(R.id.message).getTop());
        assertTrue(shown(main, R.id.announcement_ui));
        sheet.findViewById(R.id.cancel_annoucement).performClick();
        idle();
        assertFalse(sheet.isShowing());
        SliderBaseActivity again = openMain(start);
        waitUntil("action-bar icon", () -> shown(again, R.id.announcement_ui));
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }

    @Test
    public void b3_overviewWidgets() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        OverViewFragment ov = waitForFragment(main, OverViewFragment.class);
        waitUntil("overview widgets", () -> !ov.overviewAdapter.getDataSet().contains(null));
        List<View> cards = ov.overviewAdapter.getDataSet();
        // recent alarms of the last 24 h (alarms.json): critical 2, trouble 2, attention 2, service down 1
        assertEquals(List.of("Critical 2", "Trouble 2", "Attention 2", "Service down 1"), dials(cards.get(0)));
        // devices per category, most devices first (devices.json): Server 3 devices, 4 active alarms, 3 not clear
        assertEquals(List.of("Server", "4", "3", "3", "Switch", "2", "2", "1", "Firewall", "1", "1", "1"),
                texts(cards.get(1)).subList(6, 18));
        // down devices: managed with an active availability alarm
        assertEquals(List.of("Down Devices", "", "bn-printer-01", ""), texts(cards.get(2)));
        // top CPU / memory: the reports' samples, highest average first
        assertEquals(List.of("app-srv-01", "72", "91", "82.50"), texts(cards.get(3)).subList(6, 10));
        assertEquals(List.of("db-srv-01", "92", "95", "93.33"), texts(cards.get(4)).subList(6, 10));
        // a tap on the critical dial opens the alarms tab filtered to critical alarms
        ((ViewGroup) cards.get(0).findViewById(R.id.customView)).getChildAt(0).performClick();
        AlarmsMainFragment alarms = findFragment(main.getSupportFragmentManager(), AlarmsMainFragment.class);
        assertEquals("Critical", alarms.requireArguments().getString("filtertype"));
        assertEquals(R.id.dash_alarm, main.getNavigation().getSelectedItemId());
        // each alarm page gets arguments of its own: the first keeps position 0 once the next one is made
        waitUntil("the alarm pages", () -> alarms.getView() != null && ((ViewGroup) alarms.getView().findViewById(R.id.alarmsViewPager)).getChildCount() > 1);
        ViewPager pager = alarms.getView().findViewById(R.id.alarmsViewPager);
        assertEquals(0, ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireArguments().getInt("position"));
    }

    @Test
    public void b4_customDashboards() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        NewWidgetFragment custom = openCustom(main);
        // the first custom dashboard of dashboard.json and its widgets, ordered by row (y)
        assertEquals("Ops Board", ((TextView) view(main, R.id.dashdropdown)).getText().toString());
        assertEquals(List.of("Alarms by Severity", "Down Devices"), widgetTitles(main));
        // the dashboard picker lists the custom dashboards; picking the empty one shows the server's message
        ListView picker = (ListView) ((ViewGroup) view(main, R.id.select_dashboard)).getChildAt(0);
        assertEquals(2, picker.getAdapter().getCount());
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        waitUntil("empty dashboard", () -> shown(main, R.id.emptyView));
        assertEquals("No widgets in Empty Board", ((TextView) view(main, R.id.emptyMessage)).getText().toString());
    }

    @Test
    public void b4_retryKeepsTheChosenDashboard() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        openCustom(main);
        ListView picker = (ListView) ((ViewGroup) view(main, R.id.select_dashboard)).getChildAt(0);
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        waitUntil("empty dashboard", () -> shown(main, R.id.emptyView));
        view(main, R.id.emptyView).performClick();   // retry, half a second later
        waitTimed("empty dashboard again", () -> shown(main, R.id.emptyView));
        assertEquals("Empty Board", ((TextView) view(main, R.id.dashdropdown)).getText().toString());
        ViewGroup selection = (ViewGroup) view(main, R.id.select_dashboard);
        assertEquals(1, selection.getChildCount());
        assertEquals(2, ((ListView) selection.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void b5_widgetRendering() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        openCustom(main);
        RecyclerView grid = view(main, R.id.my_recycler_view);
        waitUntil("widget views", () -> grid.getChildCount() == 2
                && grid.getChildAt(0).findViewById(R.id.widgetview).isShown() && grid.getChildAt(1).findViewById(R.id.widgetview).isShown());
        // pie table: alarm count per severity (all alarms of alarms.json), legend largest first
        assertEquals(List.of("Trouble - 3", "Attention - 3", "Critical - 2"), texts(grid.getChildAt(0).findViewById(R.id.widgetview)));
        // grid: the down devices, one row each
        assertEquals(List.of("Device Name", "IP Address", "bn-printer-01", "10.30.0.40"), texts(grid.getChildAt(1).findViewById(R.id.widgetview)));
    }

    @Test
    public void b6_widgetPreview() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        openPreview(main, 1);
        // the whole grid; a device row drills down to that device's details
        assertEquals(List.of("Device Name", "IP Address", "Category", "bn-printer-01", "10.30.0.40", "Printer"),
                texts(view(main, R.id.chartArea)));
        cell(view(main, R.id.chartArea), "bn-printer-01").performClick();
        CommonDetailsPagerFragment details = waitForFragment(main, CommonDetailsPagerFragment.class);
        assertEquals("bn-printer-01.example.net", details.requireArguments().getString(main.getString(R.string.key_dev_devicename)));
    }

    @Test
    public void b7_probePicker() throws Exception {
        SliderBaseActivity main = centralMain();
        click(main, R.id.probeLayout);
        waitUntil("probe list", () -> hasNode("Branch North"));
        // probes.json with their device counts (devices.json); both probe servers run, so both count as up
        assertTrue(hasNode("All Probes"));
        assertTrue(hasNode("Head Office"));
        assertTrue(hasNode("7"));
        assertTrue(hasNode("2"));
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, "Branch North", false, false, false));
        idle();
        waitUntil("probe label", () -> ((TextView) view(main, R.id.selectedProbe)).getText().toString().equals("Branch North"));
        assertTrue(!hasNode("Head Office"));
    }

    @Test
    public void b8_chosenProbeStored() throws Exception {
        SliderBaseActivity main = centralMain();
        click(main, R.id.probeLayout);
        waitUntil("probe list", () -> hasNode("Head Office"));
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, "Head Office", false, false, false));
        idle();
        waitUntil("probe stored", () -> "1".equals(OPMDelegate.dINSTANCE.getSelectedProbeID()));
        // passed on to the modules that filter by probe
        assertEquals("Head Office", OPMDelegate.dINSTANCE.getSelectedProbeName());
        assertEquals("1", NCMUtil.INSTANCE.getEeProbeID());
        assertEquals("1", NotificationUtils.INSTANCE.getSelectedOPMEEProbeId());
        // "All Probes" clears the filter
        click(main, R.id.probeLayout);
        waitUntil("probe list", () -> hasNode("All Probes"));
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, "All Probes", false, false, false));
        idle();
        waitUntil("all probes", () -> "All Probes".equals(OPMDelegate.dINSTANCE.getSelectedProbeID()));
        assertEquals(null, NCMUtil.INSTANCE.getEeProbeID());
        assertEquals(null, NotificationUtils.INSTANCE.getSelectedOPMEEProbeId());
    }

    @Test
    public void b9_globalSearch() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        waitUntil("action bar", () -> shown(main, R.id.searchActivity));
        click(main, R.id.searchActivity);
        StartRunActivity search = Robolectric.buildActivity(StartRunActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        idle();
        EditText field = view(search, R.id.edittext);
        field.setText("core");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TabLayout tabs = view(search, R.id.tabs);
        // "core" in alarms.json, devices.json and interfaces.json; in flow.json one device, one IP group and one interface
        // (of core-switch-1); the tabs follow the counts, once all four answers are in
        List<String> expected = List.of("Interfaces (4)", "Alarms (4)", "Devices (2)", "IP Groups (1)",
                "NetFlow Interfaces (1)", "NetFlow Devices (1)", "URL (0)"), titles = new ArrayList<>();
        waitUntil("result tabs", () -> {
            titles.clear();
            for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
            return titles.equals(expected);
        });
        tabs.getTabAt(2).select();
        idle();
        RecyclerView devices = currentList(search);
        assertEquals(List.of("core-rtr-01", "core-sw-01"), rowNames(devices));
        // a device result opens that device's details
        devices.getChildAt(1).findViewById(R.id.acard_view).performClick();
        waitUntil("device details", () -> findFragment(search.getSupportFragmentManager(), CommonDetailsPagerFragment.class) != null);
        assertEquals("core-sw-01.example.net", findFragment(search.getSupportFragmentManager(), CommonDetailsPagerFragment.class)
                .requireArguments().getString(search.getString(R.string.key_dev_devicename)));
    }

    /** Offline, the dashboard shows the network message instead of the tabs; its retry loads them once online. */
    @Test
    public void homeOfflineThenRetry() throws Exception {
        Intent start = loginAs("admin", "Admin@123");
        network(NetworkInfo.State.DISCONNECTED);
        SliderBaseActivity main = openMain(start);
        waitUntil("empty view", () -> shown(main, R.id.emptyMessage));
        assertEquals("No network connectivity", ((TextView) view(main, R.id.emptyMessage)).getText().toString());
        assertFalse(shown(main, R.id.tabs1));
        network(NetworkInfo.State.CONNECTED);
        click(main, R.id.content);
        waitUntil("product tabs", () -> shown(main, R.id.tabs1) && ((TabLayout) view(main, R.id.tabs1)).getTabCount() == 8);
    }

    /** A product without dashboards shows no widgets; a search without matches says so. */
    @Test
    public void emptyResults() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        TabLayout tabs = view(main, R.id.tabs1);
        waitUntil("product tabs", () -> tabs.getTabCount() > 3);
        tabs.getTabAt(4).select(); // Flow Analysis: dashboard.json has none
        waitUntil("empty dashboard", () -> shown(main, R.id.emptyView));
        assertEquals(main.getString(R.string.No_Widgets), ((TextView) view(main, R.id.emptyMessage)).getText().toString());
        click(main, R.id.searchActivity);
        StartRunActivity search = Robolectric.buildActivity(StartRunActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        EditText field = view(search, R.id.edittext);
        field.setText("nosuchthing");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("no results", () -> shown(search, R.id.emptyMessage));
        assertEquals(search.getString(R.string.search_no_record), ((TextView) view(search, R.id.emptyMessage)).getText().toString());
    }

    /** The full widget view's search keeps the rows whose first column holds the text; none → a message. */
    @Test
    public void gridSearchNarrowsRows() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        openPreview(main, 1);
        SearchView search = view(main, R.id.materialSearchView);
        search.setQuery("core", false);
        idle();
        assertEquals(List.of("No results found"), texts(view(main, R.id.chartArea)));
        search.setQuery("BN-", false);
        idle();
        assertEquals(List.of("Device Name", "IP Address", "Category", "bn-printer-01", "10.30.0.40", "Printer"),
                texts(view(main, R.id.chartArea)));
    }

    // ---- helpers ----

    static void network(NetworkInfo.State state) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) shadowOf(ni).setConnectionStatus(state);
    }

    static void openPreview(SliderBaseActivity main, int card) throws Exception {
        openCustom(main);
        RecyclerView grid = view(main, R.id.my_recycler_view);
        waitUntil("widget views", () -> grid.getChildCount() == 2 && grid.getChildAt(card).findViewById(R.id.widgetview).isShown());
        grid.getChildAt(card).findViewById(R.id.card_view).performClick();
        waitForFragment(main, PreviewFragment.class);
    }

    boolean hasNode(String text) {
        return !FindersKt.onAllNodesWithText(compose, text, false, false, false).fetchSemanticsNodes(false, "").isEmpty();
    }

    /** The main screen after logging in to a central server. */
    SliderBaseActivity centralMain() throws Exception {
        Intent start = loginAs("admin", "Admin@123");
        // what the login stores from a central server's reply (the stand-in's reply names no "product", so the
        // login module's generic branch leaves the context unset)
        OPMDelegate.dINSTANCE.writeSharedPreferences("productContext", "Central");
        // a validated network, as the probe list checks before it asks the server
        validatedInternet();
        SliderBaseActivity main = openMain(start);
        waitUntil("probe label", () -> shown(main, R.id.probeLayout));
        return main;
    }

    /** The result list of the search pager's current tab. */
    static RecyclerView currentList(StartRunActivity search) {
        int current = ((ViewPager) view(search, R.id.pager)).getCurrentItem();
        for (Fragment f : search.getSupportFragmentManager().getFragments())
            if (f instanceof SearchTabFragment && f.requireArguments().getInt("pos") == current)
                return f.requireView().findViewById(R.id.search_cycler);
        return null;
    }

    static List<String> rowNames(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.device_displ_name)).getText().toString());
        return out;
    }

    static View cell(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = cell(((ViewGroup) v).getChildAt(i), text);
            if (c != null) return c;
        }
        return null;
    }

    static NewWidgetFragment openCustom(SliderBaseActivity main) throws Exception {
        TabLayout tabs = view(main, R.id.tabs1);
        waitUntil("product tabs", () -> tabs.getTabCount() > 3);
        tabs.getTabAt(2).select();
        NewWidgetFragment f = waitForFragment(main, NewWidgetFragment.class);
        waitUntil("widgets", () -> !widgetTitles(main).isEmpty() || shown(main, R.id.emptyView));
        return f;
    }

    static List<String> widgetTitles(SliderBaseActivity main) {
        RecyclerView grid = view(main, R.id.my_recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; grid.isShown() && i < grid.getChildCount(); i++)
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.header)).getText().toString());
        return out;
    }

    static <T extends Fragment> T findFragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? findFragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    static <T extends Fragment> T waitForFragment(SliderBaseActivity a, Class<T> type) throws InterruptedException {
        waitUntil(type.getSimpleName(), () -> findFragment(a.getSupportFragmentManager(), type) != null);
        return findFragment(a.getSupportFragmentManager(), type);
    }

    /** The texts of the TextViews under v, depth first. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** "label count" of each alarm dial of the recent-alarms card (the count is the pie's centre text). */
    static List<String> dials(View card) {
        List<String> out = new ArrayList<>();
        ViewGroup dials = card.findViewById(R.id.customView);
        for (int i = 0; i < dials.getChildCount(); i++) {
            ViewGroup dial = (ViewGroup) dials.getChildAt(i);
            ZChart chart = findChart(dial);
            out.add(((TextView) dial.getChildAt(1)).getText() + " "
                    + ((PiePlotOptions) chart.getPlotOptions(ZChart.ChartType.PIE)).centerText);
        }
        return out;
    }

    static ZChart findChart(View v) {
        if (v instanceof ZChart) return (ZChart) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ZChart c = findChart(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }
}
