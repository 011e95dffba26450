package com.calvodex.opm;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Config-management jobs (JOBS.md area I): main screen → More → Config, then the library's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NcmJobsTest extends AppTestBase {

    @Test
    public void i3_landingTiles() throws Exception {
        SliderBaseActivity main = openConfig();
        for (String tile : new String[]{"Devices", "Changes", "Groups", "Unmanaged Devices", "Config Diff", "All", "Exposed Devices", "Version Distribution"}) {
            System.out.println("SEM ======== " + tile);
            tap(main, tile);
            settle();
            dump(main);
            main.getOnBackPressedDispatcher().onBackPressed();
            settle();
        }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(30); }
    }

    /** Taps the on-screen Compose node that shows this text (or its nearest clickable ancestor). */
    static void tap(Activity a, String label) {
        SemanticsNode n = node(a, label);
        assertTrue("shown: " + label, n != null);
        while (n != null && !n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) n = n.getParent();
        assertTrue("clickable: " + label, n != null);
        AccessibilityAction<Function0<Boolean>> click = n.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        frames();
    }

    /** The first on-screen node whose text is exactly the label. */
    static SemanticsNode node(Activity a, String label) {
        for (SemanticsNode n : nodes(a)) if (onScreen(n) && label.equals(text(n))) return n;
        return null;
    }

    static boolean onScreen(SemanticsNode n) {
        androidx.compose.ui.geometry.Rect r = n.getBoundsInRoot();
        return r.getRight() > 0 && r.getLeft() >= 0 && r.getWidth() > 0 && r.getHeight() > 0;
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

    /** Taps the More page's row that shows this module (row n shows bottom_choice_text n). */
    static void moreRow(Activity main, String label) {
        int[] texts = {R.id.bottom_choice_text, R.id.bottom_choice_text2, R.id.bottom_choice_text3, R.id.bottom_choice_text4, R.id.bottom_choice_text5};
        int[] rows = {R.id.alarms_layout, R.id.tools_layout, R.id.ncm_layout, R.id.oputils_layout, R.id.fwa_layout};
        for (int i = 0; i < texts.length; i++)
            if (label.contentEquals(((TextView) main.findViewById(texts[i])).getText())) { click(main, rows[i]); return; }
        throw new AssertionError("no More row " + label);
    }

    /** Taps the view (or its nearest clickable ancestor) that shows exactly this text. */
    static void tapText(View root, String label) {
        View v = findText(root, label);
        assertTrue("shown: " + label, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static View findText(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** Runs the main looper with the clock moving, so Compose frames and animations run. */
    static void frames() {
        for (int i = 0; i < 30; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    static List<SemanticsNode> nodes(Activity a) {
        List<SemanticsNode> out = new ArrayList<>();
        for (ViewRootForTest r : roots(a.getWindow().getDecorView(), new ArrayList<>()))
        { r.measureAndLayoutForTest(); collect(r.getSemanticsOwner().getUnmergedRootSemanticsNode(), out); }
        return out;
    }

    private static List<ViewRootForTest> roots(View v, List<ViewRootForTest> out) {
        if (v instanceof ViewRootForTest) out.add((ViewRootForTest) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) roots(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static void collect(SemanticsNode n, List<SemanticsNode> out) {
        out.add(n);
        for (SemanticsNode c : n.getChildren()) collect(c, out);
    }

    static String text(SemanticsNode n) {
        SemanticsConfiguration c = n.getConfig();
        StringBuilder b = new StringBuilder();
        if (c.contains(SemanticsProperties.INSTANCE.getText()))
            for (AnnotatedString s : c.get(SemanticsProperties.INSTANCE.getText())) b.append(s.getText());
        if (c.contains(SemanticsProperties.INSTANCE.getContentDescription()))
            for (String s : c.get(SemanticsProperties.INSTANCE.getContentDescription())) b.append(s);
        return b.toString();
    }

    static void dump(Activity a) {
        for (ViewRootForTest r : roots(a.getWindow().getDecorView(), new ArrayList<>())) { View v = r.getView(); StringBuilder chain = new StringBuilder(); for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) chain.append(" < ").append(p.getClass().getSimpleName()).append(p.getId() > 0 ? "#" + a.getResources().getResourceEntryName(p.getId()) : "").append(" ").append(p.getWidth()).append("x").append(p.getHeight()).append(p.getVisibility() == View.VISIBLE ? "" : " vis=" + p.getVisibility());
System.out.println("SEM chain " + chain); System.out.println("SEM root " + v.getWidth() + "x" + v.getHeight() + " shown=" + v.isShown() + " parent=" + v.getParent().getClass().getSimpleName() + " " + ((View) v.getParent()).getWidth() + "x" + ((View) v.getParent()).getHeight() + " req=" + v.isLayoutRequested()); }
        for (SemanticsNode n : nodes(a)) {
            String t = text(n);
            boolean clickable = n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
            if (!t.isEmpty() || clickable) System.out.println("SEM " + n.getId() + (onScreen(n) ? "" : " (off)") + (clickable ? " [click] " : " ") + t + " " + n.getBoundsInRoot());
        }
    }
}
