package com.calvodex.opm;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        tapTile(main, "NFADevices_Group");
        waitUntil("groups", () -> current(main) instanceof NFADeviceGroup && !rows(main, R.id.device_recycler_list, R.id.device_name).isEmpty());
        assertEquals("[Data centre, Branches]", rows(main, R.id.device_recycler_list, R.id.device_name).toString());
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
        tapRow(main, R.id.device_recycler_list, R.id.device_name, "YouTube");
        waitUntil("application details", () -> current(main) instanceof NFAAppDetails);
        Fragment details = current(main);
        page(details, NFAAppGraphFragment.class, "YouTube");
        ((ViewPager) details.getView().findViewById(R.id.inventory_pager)).setCurrentItem(1);
        idle();
        Fragment infs = page(details, NFAAppInterfaceFragment.class, "Gi0/0 ");
        assertTrue(texts(infs.getView()).toString(), texts(infs.getView()).contains("SSID corp-wifi "));
    }
}
