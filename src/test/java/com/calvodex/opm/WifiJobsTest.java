package com.calvodex.opm;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.settings.MESettings;
import com.calvodex.wifimonitor.utility.Utility;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.plot.container.ChartContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wi-Fi analyzer jobs (JOBS.md area L): main screen → More → Tools → Wi-Fi analyzer. The networks around come from
 * the platform's Wi-Fi scan (Robolectric's WifiManager): two on 5 GHz, three on 2.4 GHz.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiJobsTest extends AppTestBase {

    @Before
    public void networksAround() {
        // a fresh install: the analyzer's store (a process-wide singleton) opens this test's database
        org.robolectric.util.ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "instance", null);
        scan(network("Office-5G", "a0:b1:c2:d3:e4:01", -48, 5180),
                network("Office-2G", "a0:b1:c2:d3:e4:02", -55, 2412),
                network("Printer", "a0:b1:c2:d3:e4:03", -66, 2422),
                network("Guest", "a0:b1:c2:d3:e4:04", -71, 2462),
                network("Lobby-5G", "a0:b1:c2:d3:e4:05", -83, 5745));
    }

    @Test
    public void l1_analyzerTabsScanLoopAndExport() throws Exception {
        ActivityController<MEAnalyzer_ChannelGraph> c = openAnalyzer();
        MEAnalyzer_ChannelGraph a = c.get();
        assertEquals("Channel Graph", text(a, R.id.graphTitle));
        click(a, R.id.layout_channel_interference_graph);
        assertEquals("Interference Graph", text(a, R.id.graphTitle));
        click(a, R.id.layout_signal_graph);
        assertEquals("Signal Graph", text(a, R.id.graphTitle));
        click(a, R.id.layout_wifi_scan);
        assertEquals("WiFi Details", text(a, R.id.graphTitle));
        assertFalse(shown(a, R.id.exportview));
        click(a, R.id.layout_channel_graph);
        waitUntil("networks", () -> rows(a).contains("Guest"));
        // the loop scans again every 30 s (the default interval): a network that came up shows on the next round
        scan(network("Cafe", "a0:b1:c2:d3:e4:06", -60, 2437), network("Guest", "a0:b1:c2:d3:e4:04", -71, 2462));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil("next scan", () -> rows(a).equals(set("Cafe", "Guest")));
        assertEquals("6", text(row(a, "Cafe"), R.id.channelNum));
        // export: the graph with its network list, saved to the gallery
        click(a, R.id.exportview);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.gallerylayout).performClick();
        idle();
        assertEquals("Saved graph to Image Gallery", ShadowToast.getTextOfLatestToast());
        // the scan receiver is registered once; leaving the analyzer ends the scan loop and the receiver
        BroadcastReceiver scans = ReflectionHelpers.getField(a, "broadcastReceiver");
        assertEquals(1, shadowOf(a.getApplication()).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver == scans).count());
        a.onBackPressed();
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(a.getApplication()).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver == scans).count());
        assertFalse(((Handler) ReflectionHelpers.getField(a, "handlerWifiScan")).hasCallbacks(a.backgroundProcess));
    }

    @Test
    public void l2_channelGraphBandsFiltersAndSelection() throws Exception {
        MEAnalyzer_ChannelGraph a = openAnalyzer().get();
        waitUntil("networks", () -> rows(a).equals(set("Office-2G", "Printer", "Guest")));
        // channels from the frequencies: 2412 MHz is 1, 2422 MHz 3, 2462 MHz 11
        assertEquals("1", text(row(a, "Office-2G"), R.id.channelNum));
        assertEquals("3", text(row(a, "Printer"), R.id.channelNum));
        assertEquals("11", text(row(a, "Guest"), R.id.channelNum));
        assertEquals("-71 dBm", text(row(a, "Guest"), R.id.signalStrength));
        assertEquals(set("Office-2G", "Printer", "Guest"), lines(a, R.id.graphicalchart1));
        // 5 GHz: the best signals (above -78 dBm), then the weak ones, then all
        pressText(a, "5 GHz");
        waitUntil("5 GHz", () -> rows(a).equals(set("Office-5G")));
        assertEquals("36", text(row(a, "Office-5G"), R.id.channelNum));
        pressText(a, "Weak");
        waitUntil("weak", () -> rows(a).equals(set("Lobby-5G")));
        assertEquals("149", text(row(a, "Lobby-5G"), R.id.channelNum));
        pressText(a, "All");
        waitUntil("all", () -> rows(a).equals(set("Office-5G", "Lobby-5G")));
        // a tap on a row takes its network off the graph and dims the row
        touch(a, row(a, "Office-5G"));
        assertEquals(set("Lobby-5G"), lines(a, R.id.graphicalchart1));
        assertEquals(0.4f, row(a, "Office-5G").getAlpha(), 0.01f);
        touch(a, row(a, "Office-5G"));
        assertEquals(set("Office-5G", "Lobby-5G"), lines(a, R.id.graphicalchart1));
        assertEquals(1f, row(a, "Office-5G").getAlpha(), 0.01f);
    }

    @Test
    public void l3_channelInterference() throws Exception {
        MEAnalyzer_ChannelGraph a = openAnalyzer().get();
        waitUntil("networks", () -> rows(a).contains("Guest"));
        click(a, R.id.layout_channel_interference_graph);
        // channels 1 and 3 overlap; 11 is clear of both
        waitUntil("interfering", () -> rows(a).equals(set("Office-2G", "Printer")));
        assertEquals(set("Office-2G", "Printer"), lines(a, R.id.graphicalchart2));
        assertFalse(shown(a, R.id.title1));
        // on 5 GHz (chosen on the channel graph) channels 36 and 149 don't interfere: the note says so
        click(a, R.id.layout_channel_graph);
        pressText(a, "5 GHz");
        click(a, R.id.layout_channel_interference_graph);
        waitUntil("note", () -> shown(a, R.id.title1) && text(a, R.id.title1).length() > 0);
        assertTrue(text(a, R.id.title1), text(a, R.id.title1).startsWith("No channel interference found\n\n2 networks scanned\n"));
        assertTrue(rows(a).isEmpty());
    }

    @Test
    public void l4_signalGraph() throws Exception {
        MEAnalyzer_ChannelGraph a = openAnalyzer().get();
        waitUntil("networks", () -> rows(a).contains("Guest"));
        click(a, R.id.layout_signal_graph);
        // one bar per network, as high as its signal over -100 dBm
        waitUntil("bars", () -> bars(a).equals(Arrays.asList(29, 34, 45)));
        pressText(a, "5 GHz");
        waitUntil("5 GHz bars", () -> bars(a).equals(Arrays.asList(17, 52)));
    }

    @Test
    public void l5_wifiDetailsGrid() throws Exception {
        MEAnalyzer_ChannelGraph a = openAnalyzer().get();
        click(a, R.id.layout_wifi_scan);
        GridView grid = a.findViewById(R.id.gridViewNetworksMetadata);
        waitUntil("networks", () -> grid.getAdapter().getCount() == 5 && grid.getChildCount() > 0);
        // strongest first: SSID, BSSID, channel from the frequency, frequency, signal
        View first = grid.getChildAt(0);
        assertEquals("Office-5G", text(first, R.id.textViewSsidValue));
        assertEquals("a0:b1:c2:d3:e4:01", text(first, R.id.textViewBssidValue));
        assertEquals("36", text(first, R.id.textViewChannelValue));
        assertEquals("5180 MHz", text(first, R.id.textViewFrequencyValue));
        assertEquals("-48 dBm", text(first, R.id.textViewSignalLevelValue));
        assertEquals("Office-2G", text(grid.getChildAt(1), R.id.textViewSsidValue));
        assertEquals("1", text(grid.getChildAt(1), R.id.textViewChannelValue));
    }

    @Test
    public void l6_settingsIntervalScanAliases() throws Exception {
        ActivityController<MEAnalyzer_ChannelGraph> c = openAnalyzer();
        MEAnalyzer_ChannelGraph a = c.get();
        waitUntil("networks", () -> rows(a).contains("Guest"));
        MESettings s = openSettings(c);
        assertEquals("30", ((Spinner) s.findViewById(R.id.spinnerInterval)).getSelectedItem());
        assertTrue(((SwitchCompat) s.findViewById(R.id.scanState)).isChecked());
        GridView grid = s.findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        // search narrows the list (by SSID or BSSID); an alias is typed in and saved with the edit button
        View guest = alias(s, "guest", "Visitors");
        assertEquals("Visitors", text(guest, R.id.text_alias_value));
        search(s, "e4:03");
        assertEquals("Printer", text(grid.getChildAt(0), R.id.text_ssid_value));
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.checkbox_show_me_not)).performClick();
        search(s, "nosuch");
        assertEquals(" No results found for 'nosuch '", text(s, R.id.noData));
        ((Spinner) s.findViewById(R.id.spinnerInterval)).setSelection(1);
        frames();
        click(s, R.id.button_img_menu);
        assertTrue(s.isFinishing());
        // back on the graph: the alias is shown and the hidden network is gone
        c.resume();
        idle();
        assertEquals(set("Office-2G", "Guest"), rows(a));
        assertEquals("Visitors", text(row(a, "Guest"), R.id.alias_name));
        assertEquals("60", ((Spinner) openSettings(c).findViewById(R.id.spinnerInterval)).getSelectedItem());
    }

    @Test
    public void l6_scanTurnedOff() throws Exception {
        ActivityController<MEAnalyzer_ChannelGraph> c = openAnalyzer();
        MEAnalyzer_ChannelGraph a = c.get();
        MESettings s = openSettings(c);
        ((SwitchCompat) s.findViewById(R.id.scanState)).performClick();
        click(s, R.id.button_img_menu);
        c.resume();
        idle();
        // a graph opened with scanning off says so instead of drawing
        click(a, R.id.layout_channel_interference_graph);
        assertEquals("Scanning is turned off", text(a, R.id.connectivity));
        assertTrue(shown(a, R.id.connectivity));
        assertFalse(shown(a, R.id.data_page));
    }

    @Test
    public void l1_exportNeedsNetworks() throws Exception {
        scan();
        MEAnalyzer_ChannelGraph a = openAnalyzer().get();
        click(a, R.id.exportview);
        assertEquals("No networks to export", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void l6_aliasTakenByAnotherNetwork() throws Exception {
        ActivityController<MEAnalyzer_ChannelGraph> c = openAnalyzer();
        waitUntil("networks", () -> rows(c.get()).contains("Guest"));
        MESettings s = openSettings(c);
        alias(s, "guest", "Visitors");
        // the same alias (in any case) for another network is refused; the row stays open for a change
        View printer = alias(s, "printer", "visitors");
        assertEquals("Alias name already exist!", ShadowToast.getTextOfLatestToast());
        assertTrue(printer.findViewById(R.id.edittext_alias_value).isShown());
        assertEquals("", text(printer, R.id.text_alias_value));
    }

    // ---- helpers ----

    /** Searches the settings' list for one network, opens its alias for editing, types the alias and saves it. */
    private static View alias(MESettings s, String search, String alias) {
        search(s, search);
        View row = ((GridView) s.findViewById(R.id.gridView)).getChildAt(0);
        row.findViewById(R.id.button_img_edit_alias).performClick();
        ((TextView) row.findViewById(R.id.edittext_alias_value)).setText(alias);
        row.findViewById(R.id.button_img_edit_alias).performClick();
        idle();
        return row;
    }

    /** The networks the next scans find (the platform answers with an ArrayList; the analyzer casts to it). */
    private static void scan(ScanResult... networks) {
        WifiManager wm = (WifiManager) ApplicationProvider.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(networks)));
    }

    private static ScanResult network(String ssid, String bssid, int level, int frequency) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.level = level;
        r.frequency = frequency;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    /** Logs in, opens Tools from the More page, taps the Wi-Fi analyzer and starts the activity it asks for. */
    private static ActivityController<MEAnalyzer_ChannelGraph> openAnalyzer() throws Exception {
        SliderBaseActivity main = openMoreRow("Tools");
        waitUntil("Tools", () -> findText(main.getWindow().getDecorView(), "Wi-Fi analyzer") != null);
        press(findText(main.getWindow().getDecorView(), "Wi-Fi analyzer"));
        Intent next = waitForStart(main, "Wi-Fi analyzer");
        ActivityController<MEAnalyzer_ChannelGraph> c = Robolectric.buildActivity(MEAnalyzer_ChannelGraph.class, next).setup().visible();
        idle();
        return c;
    }

    /** The overflow button opens the settings (the analyzer pauses meanwhile). */
    private static MESettings openSettings(ActivityController<MEAnalyzer_ChannelGraph> c) {
        click(c.get(), R.id.overflowmenu);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MESettings.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOPM", false));
        c.pause();
        MESettings s = Robolectric.buildActivity(MESettings.class, next).setup().visible().get();
        frames();
        return s;
    }

    /** Types into the settings' search box; the list refreshes 100 ms later. */
    private static void search(MESettings s, String text) {
        ((TextView) s.findViewById(R.id.search)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        frames();
    }

    /** The names in the network list under the graph shown. */
    private static Set<String> rows(MEAnalyzer_ChannelGraph a) {
        Set<String> names = new TreeSet<>();
        RecyclerView list = a.findViewById(R.id.networkdetails);
        if (list == null) return names;
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.wifi_network_name));
        return names;
    }

    private static View row(MEAnalyzer_ChannelGraph a, String name) {
        RecyclerView list = a.findViewById(R.id.networkdetails);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(text(list.getChildAt(i), R.id.wifi_network_name))) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /** The networks the chart draws a line for (the interference graph's channel outlines have no name). */
    private static Set<String> lines(MEAnalyzer_ChannelGraph a, int chartId) {
        Set<String> names = new TreeSet<>();
        ChartContainer chart = a.findViewById(chartId);
        if (chart.getChart().getData() != null) for (DataSet d : chart.getChart().getData().getDataSets())
            if (!d.getLabel().isEmpty()) names.add(d.getLabel());
        return names;
    }

    /**
     * The heights of the signal graph's bars (dBm + 100), lowest first, read off its image: BarChart's plot runs from
     * 40 dp above the bottom to 20 dp below the top, with the bars in equal slots right of a 40 dp axis.
     */
    private static List<Integer> bars(MEAnalyzer_ChannelGraph a) {
        List<Integer> heights = new ArrayList<>();
        ImageView chart = a.findViewById(R.id.barchart);
        if (chart == null || !(chart.getDrawable() instanceof BitmapDrawable)) return heights;
        Bitmap b = ((BitmapDrawable) chart.getDrawable()).getBitmap();
        float density = a.getResources().getDisplayMetrics().density, left = 40 * density, top = 20 * density;
        int bottom = (int) (b.getHeight() - 40 * density);
        // the number of slots: the fewest whose middles all show the bar colours in turn
        int slots = 0;
        for (int k = 1; k <= 20 && slots == 0; k++) {
            boolean all = true;
            for (int j = 0; j < k; j++) all &= b.getPixel(slotMiddle(b, left, k, j), bottom - 2) == Utility.getColorForCode(j);
            if (all) slots = k;
        }
        for (int j = 0; j < slots; j++) {
            int y = bottom - 2;
            while (y > 0 && b.getPixel(slotMiddle(b, left, slots, j), y) == Utility.getColorForCode(j)) y--;
            heights.add(Math.round((bottom - y) * 100f / (bottom - top)));
        }
        Collections.sort(heights);
        return heights;
    }

    private static int slotMiddle(Bitmap b, float left, int slots, int j) {
        return (int) (left + (j + 0.5f) * (b.getWidth() - left) / slots);
    }

    /** Taps the view (a row of the network list) with a finger: down and up at its middle. */
    private static void touch(MEAnalyzer_ChannelGraph a, View row) {
        RecyclerView list = a.findViewById(R.id.networkdetails);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks the shown text (a band tab, a signal filter) or its nearest clickable ancestor. */
    private static void pressText(MEAnalyzer_ChannelGraph a, String label) {
        View v = findText(a.getWindow().getDecorView(), label);
        assertTrue("shown: " + label, v != null);
        press(v);
    }

    private static void press(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }
}
