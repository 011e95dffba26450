package com.calvodex.opm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area O of ../shared/JOBS.md: the handlers that fill a place the program has (device details' suppress dialog,
 * alarm rows and custom fields), reached from login → Monitoring tab → a device's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnreachedJobsTest extends AppTestBase {

    /** Logs in as admin → Monitoring tab → the tile → the entry's row → its details page. */
    private static SliderBaseActivity openTile(String tile, String entry) throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        tap(main.findViewById(R.id.monitoring_s));
        waitUntil("monitoring tiles", () -> count(main, R.id.monitor_recycler) > 0);
        tap(row(main, R.id.monitor_recycler, tile).findViewById(R.id.card_view));
        waitUntil(tile + " list", () -> count(main, R.id.monitorlist_recycler) > 0);
        tap(row(main, R.id.monitorlist_recycler, entry).findViewById(R.id.carrierView));
        return main;
    }

    private static int count(SliderBaseActivity a, int id) {
        RecyclerView r = a.findViewById(id);
        return r != null && r.isShown() && r.getAdapter() != null ? r.getAdapter().getItemCount() : 0;
    }

    private static void tap(View v) {
        assertTrue(v.performClick());
        idle();
    }

    /** The row of a list (laid out as on a 360dp screen) whose texts contain the given text. */
    private static View row(SliderBaseActivity a, int listId, String text) {
        RecyclerView r = a.findViewById(listId);
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 720, 6000);
        for (int i = 0; i < r.getChildCount(); i++) if (texts(r.getChildAt(i)).contains(text)) return r.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(r));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** O26: the suppress dialog's apply goes to SuppressRequestListener, which stores the window on the server. */
    @Test
    public void o26_suppressRequestListener() throws Exception {
        SliderBaseActivity main = openTile("Devices", "db-srv-01");
        waitUntil("device page", () -> texts(main.getWindow().getDecorView()).contains("10.20.0.12"));
        tap(main.findViewById(R.id.suppress_layout));
        waitUntil("interval picker", () -> dialogText().contains("1 hour"));
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("suppressed", () -> dialogText().contains("Alarms of db-srv-01 have been suppressed."));
    }

    /** O27: an alarm row on a group's page opens that alarm's details through SpecificAlarmClickListener. */
    @Test
    public void o27_specificAlarmClick() throws Exception {
        SliderBaseActivity main = openTile("Groups", "Core Network");
        waitUntil("group alarms", () -> count(main, R.id.alarm_layout) > 0);
        View first = row(main, R.id.alarm_layout, "").findViewById(R.id.alarm_message);
        String message = texts(first).replace("|", "");
        Fragment group = top(main);
        tap(first);
        waitUntil("alarm details", () -> top(main) != group && top(main) instanceof CommonDetailsPagerFragment);
        assertEquals(CommonDetailsPagerAdapter.FragmentType.alarm, ((CommonDetailsPagerFragment) top(main)).fragmentType);
        waitUntil("alarm message shown", () -> texts(top(main).requireView()).contains(message));
    }

    /** O27: the device page lists the device's custom fields that LoadCustomFields reads from the server. */
    @Test
    public void o27_customFields() throws Exception {
        SliderBaseActivity main = openTile("Devices", "core-rtr-01");
        waitUntil("custom fields", () -> count(main, R.id.recycler_view) > 0);
        row(main, R.id.recycler_view, "Serial");
        String fields = texts(main.findViewById(R.id.recycler_view));
        assertTrue(fields, fields.contains("Location|Data Centre 1, Rack A2|") && fields.contains("Serial|FTX1234A0BC|"));
        assertTrue(main.findViewById(R.id.customFieldTitle).isShown());
    }

    private static Fragment top(SliderBaseActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1);
    }
}
