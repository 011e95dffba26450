package com.calvodex.opm;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.AlarmDetailsFragment;
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment;
import com.calvodex.opm.android.fragments.OPMAlarmsFragment;
import com.calvodex.opm.android.utils.OPMUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area C (alarms): each job reached as a user reaches it, from the login and the main screen's Alarms tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlarmsJobsTest extends AppTestBase {

    /** A new process starts with no alarm filters kept (Kotlin objects outlive Robolectric's per-test application). */
    @Before
    public void noAlarmFilters() {
        OPMUtil.INSTANCE.resetAlarmFilterData();
    }

    /** Logs in as admin, taps the Alarms tab of the bottom navigation and waits for the first list. */
    private static SliderBaseActivity alarmsTab() throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        click(main, R.id.dash_alarm);
        waitForRows(main);
        return main;
    }

    /** The alarm page of the selected tab (the pager keeps its neighbours too). */
    private static OPMAlarmsFragment page(SliderBaseActivity main) {
        ViewPager pager = main.findViewById(R.id.alarmsViewPager);
        return (OPMAlarmsFragment) ((PagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    private static RecyclerView list(SliderBaseActivity main) {
        return page(main).getView().findViewById(R.id.alarm_list);
    }

    private static void waitForRows(SliderBaseActivity main) throws InterruptedException {
        waitUntil("alarm rows", () -> list(main).isShown() && list(main).getAdapter() != null);
    }

    /** The texts of one view id in each shown row, top to bottom. */
    private static List<String> column(SliderBaseActivity main, int id) {
        RecyclerView rv = list(main);
        layOut(rv, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void c1_alarmsTabHost() throws Exception {
        SliderBaseActivity main = alarmsTab();
        TabLayout tabs = main.findViewById(R.id.alarmsTabLayout);
        // Storage is off in the stand-in's server.json: its tab is left out, the other module tabs stay.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab)).getText().toString());
        assertEquals(List.of("Active", "All", "Event log", "Syslog", "Traps", "NFA", "NCM", "Firewall", "Web"), titles);
        // Active: the alarms of alarms.json that are not cleared, newest first.
        assertEquals(List.of("CPU Utilization is 91 %, above the critical threshold of 90 %.", "Device is not responding to ping. Device is down.",
                "CPU Utilization is 44 %, above the attention threshold of 40 %."), column(main, R.id.alarm_message).subList(0, 3));
        tabs.getTabAt(4).view.performClick();
        idle();
        waitUntil("trap alarms", () -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 2);
        assertEquals(List.of("linkUp trap received for Gi0/1.", "linkDown trap received for Gi0/1."), column(main, R.id.alarm_message));
    }

    /** The shown row whose message starts with the given text. */
    private static View row(SliderBaseActivity main, String message) {
        List<String> messages = column(main, R.id.alarm_message);
        for (int i = 0; i < messages.size(); i++) if (messages.get(i).startsWith(message)) return list(main).getChildAt(i);
        throw new AssertionError("no row " + message + " in " + messages);
    }

    /** Taps row i of the shown list and waits for the detail pager's page to show its alarm. */
    private static AlarmDetailsFragment openRow(SliderBaseActivity main, int i) throws Exception {
        column(main, R.id.alarm_message);
        return open(main, list(main).getChildAt(i));
    }

    private static AlarmDetailsFragment open(SliderBaseActivity main, View row) throws Exception {
        row.findViewById(R.id.acard_view).performClick();
        idle();
        waitUntil("alarm details", () -> details(main) != null && details(main).getView() != null
                && details(main).getView().findViewById(R.id.display_name).isShown());
        return details(main);
    }

    private static CommonDetailsPagerFragment pager(SliderBaseActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return f instanceof CommonDetailsPagerFragment ? (CommonDetailsPagerFragment) f : null;
    }

    private static AlarmDetailsFragment details(SliderBaseActivity main) {
        CommonDetailsPagerFragment p = pager(main);
        if (p == null || p.getView() == null) return null;
        ViewPager vp = p.getView().findViewById(R.id.alarmsViewPager);
        return (AlarmDetailsFragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The texts of the event or note rows (layout_device_alarm_list) in a details list. */
    private static List<String> rows(Fragment f, int listId) {
        android.view.ViewGroup l = f.getView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) texts.add(((TextView) l.getChildAt(i).findViewById(R.id.alarm_message)).getText().toString());
        return texts;
    }

    @Test
    public void c3_detailPager() throws Exception {
        SliderBaseActivity main = alarmsTab();
        int rows = list(main).getAdapter().getItemCount();
        openRow(main, 1);
        // Row 1 is 1001 (the printer is down); swiping on shows the next alarm of the list, 1011.
        assertEquals("Device is not responding to ping. Device is down.", text(details(main), R.id.alarm_message));
        ViewPager vp = pager(main).getView().findViewById(R.id.alarmsViewPager);
        assertEquals(rows, vp.getAdapter().getCount());
        vp.setCurrentItem(2);
        waitUntil("next alarm", () -> details(main).getView() != null
                && text(details(main), R.id.alarm_message).startsWith("CPU Utilization is 44 %"));
        assertEquals("core-sw-01", text(details(main), R.id.display_name));
    }

    @Test
    public void c5_alarmDetails() throws Exception {
        SliderBaseActivity main = alarmsTab();
        AlarmDetailsFragment d = openRow(main, 0);
        // Row 0 of the active alarms is the newest: 1002, app-srv-01's CPU alarm with one note.
        assertEquals("CPU Utilization is 91 %, above the critical threshold of 90 %.", text(d, R.id.alarm_message));
        assertEquals("app-srv-01", text(d, R.id.display_name));
        assertEquals("Critical", text(d, R.id.alarm_status));
        assertEquals("Server", text(d, R.id.alarm_category));
        assertEquals("Unacknowledge", text(d, R.id.alarm_technician));
        assertEquals(List.of("CPU Utilization is 91 %, above the critical threshold of 90 %."), rows(d, R.id.events_lists));
        TabLayout tabs = d.getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).view.performClick();
        waitUntil("notes", () -> d.getView().findViewById(R.id.Frame_Notes).isShown() && rows(d, R.id.notes_list).size() == 1);
        assertEquals(List.of("Batch job running, watching it."), rows(d, R.id.notes_list));
        // the source opens its device's details (area D shows them)
        d.getView().findViewById(R.id.displayNameLayout).performClick();
        idle();
        Fragment device = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(device), device instanceof com.calvodex.opm.android.fragments.DeviceDetailsFragment);
        assertEquals("app-srv-01.example.net", device.getArguments().getString(main.getString(R.string.key_dev_devicename)));
        waitUntil("details of app-srv-01", () -> MonitoringJobsTest.texts(device.getView()).contains("10.20.0.11"));
    }

    /** Taps one of the detail page's floating options (the + button first opens them). */
    private static void fabOption(AlarmDetailsFragment d, int id) {
        View fab = d.getView().findViewById(R.id.fab);
        fab.performClick();
        idle();
        assertTrue(d.getView().findViewById(id).isShown());
        d.getView().findViewById(id).performClick();
        idle();
    }

    /** Opens the first note's menu and taps its item at the given position (Edit, Delete). */
    private static void noteMenu(AlarmDetailsFragment d, int item) {
        d.getView().findViewById(R.id.notes_list).findViewById(R.id.notes_action_more).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        items.performItemClick(null, item, items.getAdapter().getItemId(item));
        idle();
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Types into the open notes dialog and taps its positive button. */
    private static void answerNotesDialog(String text) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) ((TextView) dialog.findViewById(R.id.add_edit_note_text)).setText(text);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The message of the latest result dialog, once one with the given text shows. */
    private static void waitForDialog(String message) throws InterruptedException {
        waitUntil("dialog " + message, () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null ? null : d.findViewById(android.R.id.message);
            return d != null && d.isShowing() && m != null && message.contentEquals(m.getText());
        });
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    @Test
    public void c6_detailsActions() throws Exception {
        SliderBaseActivity main = alarmsTab();
        AlarmDetailsFragment d = open(main, row(main, "Memory Utilization is 95 %"));
        fabOption(d, R.id.ack_text);
        waitForDialog("Alarm has been successfully acknowledged.");
        assertEquals("admin", text(d, R.id.alarm_technician));
        fabOption(d, R.id.unack_text);
        waitForDialog("Alarm has been successfully unacknowledged.");
        assertEquals(main.getString(R.string.alarm_unAcknowledged), text(d, R.id.alarm_technician));

        fabOption(d, R.id.notes_text);
        answerNotesDialog("Swap space added");
        waitUntil("added note", () -> rows(d, R.id.notes_list).equals(List.of("Swap space added")));
        // edit, then delete, the note through its row's menu
        noteMenu(d, 0); // Edit
        answerNotesDialog("Swap space added, 8 GB");
        waitUntil("edited note", () -> rows(d, R.id.notes_list).equals(List.of("Swap space added, 8 GB")));
        noteMenu(d, 1); // Delete
        answerNotesDialog(null);
        waitUntil("note deleted", () -> d.getView().findViewById(R.id.notes_empty_view).isShown());
        waitForDialog("Notes has been successfully deleted.");
        // ping and trace the alarm's device
        fabOption(d, R.id.ping_text);
        waitUntil("ping reply", () -> dialogText().contains("Packets: Sent = 4, Received = 4, Lost = 0"));
        ShadowDialog.getLatestDialog().dismiss();
        fabOption(d, R.id.trace_text);
        waitUntil("trace route", () -> dialogText().contains("10.20.0.12"));
    }

    @Test
    public void c7_shareAlarm() throws Exception {
        SliderBaseActivity main = alarmsTab();
        open(main, row(main, "Interface core-sw-01 Gi1/0/24 is down."));
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = waitForStart(main, "share chooser");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("http://127.0.0.1:" + server.port() + "/apiclient/ember/index.jsp#/Alarms/Alarm/Details/IF-10.10.0.2-24_Status\n"));
        assertTrue(text, text.contains("Message : Interface core-sw-01 Gi1/0/24 is down."));
        assertTrue(text, text.contains("Severity : Critical"));
        assertTrue(text, text.contains("Category : Switch"));
    }

    /** The first view of the given type whose text is the given text, under v. */
    private static <T extends TextView> T withText(View v, Class<T> type, String text) {
        if (type.isInstance(v) && text.contentEquals(((TextView) v).getText())) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = withText(((android.view.ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the filter icon of an alarm page and returns the filter popup's view, laid out as on a screen. */
    private static View openFilter(View page) {
        page.findViewById(R.id.filter_layout).performClick();
        idle();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(filter, 1280);
        return filter;
    }

    private static void layOut(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, height);
    }

    @Test
    public void c2_alarmListSearchAndFilters() throws Exception {
        SliderBaseActivity main = alarmsTab();
        View page = page(main).getView();
        // search by source
        type(main, R.id.search_edit, "db-srv");
        page.findViewById(R.id.search_arrow).performClick();
        waitUntil("searched list", () -> list(main).isShown() && column(main, R.id.alarm_message).equals(List.of(
                "Memory Utilization is 95 %, above the trouble threshold of 90 %.", "The backup service entered the stopped state.")));
        page.findViewById(R.id.clearicon).performClick();
        waitUntil("whole list", () -> list(main).isShown() && list(main).getAdapter().getItemCount() > 2);
        // filter: severity Critical and category Switch
        View filter = openFilter(page);
        withText(filter.findViewById(R.id.filter_by_severity), android.widget.Button.class, "Critical").performClick();
        withText(filter.findViewById(R.id.filter_by_infrastructure), android.widget.CheckBox.class, "Switch").performClick();
        filter.findViewById(R.id.filter_apply).performClick();
        idle();
        waitUntil("filtered list", () -> list(main).isShown() && column(main, R.id.alarm_message).equals(List.of("Interface core-sw-01 Gi1/0/24 is down.")));
    }

    /** The acknowledgement line of the row whose message starts with the given text. */
    private static String ackLine(SliderBaseActivity main, String message) {
        return ((TextView) row(main, message).findViewById(R.id.ack_text)).getText().toString();
    }

    /** Holds a finger on the row for the long-press time. */
    private static void longPress(SliderBaseActivity main, View row) {
        RecyclerView rv = list(main);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        idle();
    }

    /** A quick tap on the row, as the list's touch listener sees it. */
    private static void tap(SliderBaseActivity main, View row) {
        RecyclerView rv = list(main);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void c4_listActions() throws Exception {
        SliderBaseActivity main = alarmsTab();
        // swipe a row open and acknowledge it
        View row = row(main, "CPU Utilization is 44 %");
        ((com.chauthai.swipereveallayout.SwipeRevealLayout) row.findViewById(R.id.swipe_layout)).open(false);
        row.findViewById(R.id.swipe_ack_layout).performClick();
        waitForDialog("Alarm has been successfully acknowledged.");
        waitUntil("acknowledged row", () -> list(main).isShown() && ackLine(main, "CPU Utilization is 44 %").equals("Switch \u2022 Acknowledged by admin"));
        // long-press it, choose Unacknowledge, select a second row too, and run the action on both
        longPress(main, row(main, "CPU Utilization is 44 %"));
        androidx.appcompat.app.AlertDialog choices = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choices.getListView();
        int unack = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) if (main.getString(R.string.action_un_ack).equals(items.getAdapter().getItem(i))) unack = i;
        items.performItemClick(null, unack, unack);
        choices.dismiss();
        idle();
        tap(main, row(main, "Interface core-sw-01 Gi1/0/24 is down."));
        ActionMode mode = ReflectionHelpers.getField(page(main), "actionMode");
        assertEquals("2", mode.getTitle().toString());
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().getItem(0), 0);
        waitUntil("unacknowledged rows", () -> list(main).isShown()
                && ackLine(main, "CPU Utilization is 44 %").equals("Switch \u2022 " + main.getString(R.string.alarm_unAcknowledged))
                && ackLine(main, "Interface core-sw-01").equals("Switch \u2022 " + main.getString(R.string.alarm_unAcknowledged)));
        // ping the row's device from its swipe actions
        mode.finish();
        idle();
        row = row(main, "Interface core-sw-01");
        ((com.chauthai.swipereveallayout.SwipeRevealLayout) row.findViewById(R.id.swipe_layout)).open(false);
        row.findViewById(R.id.swipe_ping_layout).performClick();
        waitUntil("ping reply", () -> dialogText().contains("Packets: Sent = 4, Received = 4, Lost = 0"));
    }

    @Test
    public void c8_swipeAddNote() throws Exception {
        SliderBaseActivity main = alarmsTab();
        // the row's swipe actions: Add note, type the note, OK
        View row = row(main, "Disk Utilization of /");
        ((com.chauthai.swipereveallayout.SwipeRevealLayout) row.findViewById(R.id.swipe_layout)).open(false);
        row.findViewById(R.id.swipe_addNote_layout).performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText("Old logs rotated out");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForDialog("Notes has been successfully added.");
        // the alarm's details list the note
        waitUntil("alarm list", () -> list(main).isShown());
        AlarmDetailsFragment d = open(main, row(main, "Disk Utilization of /"));
        ((TabLayout) d.getView().findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        waitUntil("the note", () -> d.getView().findViewById(R.id.Frame_Notes).isShown()
                && rows(d, R.id.notes_list).equals(List.of("Old logs rotated out")));
    }

    /** The texts of the dialog shown last. */
    private static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void clearAndDeleteRemoveAlarmsAndAnEmptyListSaysSo() throws Exception {
        SliderBaseActivity main = alarmsTab();
        // details: clear, then delete (with its confirmation) leaves the details for the list
        AlarmDetailsFragment d = open(main, row(main, "The backup service entered the stopped state."));
        fabOption(d, R.id.clear_text);
        waitForDialog("Alarm has been successfully cleared.");
        assertEquals(main.getString(R.string.action_clear), text(d, R.id.alarm_status));
        fabOption(d, R.id.action_delete);
        answerNotesDialog(null);
        waitUntil("back on the list", () -> pager(main) == null && list(main).isShown());
        // list: long-press, Delete, confirm
        longPress(main, row(main, "Repeated failed administrator logins"));
        androidx.appcompat.app.AlertDialog choices = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, choices.getListView().getAdapter().getCount() - 1, 0); // Delete
        choices.dismiss();
        idle();
        ActionMode mode = ReflectionHelpers.getField(page(main), "actionMode");
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().getItem(0), 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("list without the deleted alarms", () -> list(main).isShown() && !column(main, R.id.alarm_message).isEmpty()
                && column(main, R.id.alarm_message).stream().noneMatch(m -> m.startsWith("Repeated failed") || m.startsWith("The backup service")));
        // neither is found any more: the list says there are no alarms
        type(main, R.id.search_edit, "backup service");
        page(main).getView().findViewById(R.id.search_arrow).performClick();
        View empty = page(main).getView().findViewById(R.id.emptyView);
        waitUntil("empty view", empty::isShown);
        assertEquals(main.getString(R.string.NoAlarms), ((TextView) empty.findViewById(R.id.emptyMessage)).getText().toString());
    }
}
