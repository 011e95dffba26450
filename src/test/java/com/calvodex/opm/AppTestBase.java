package com.calvodex.opm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.calvodex.opm.android.activities.LoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;
import module.login.ui.utilities.LoginModuleUtil;
import stubs.server.MonitoringServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start tests share: the in-memory keystore (before the Application starts), the server stand-in on
 * 127.0.0.1 (one per JVM, on a free port), the launcher LoginActivity as the system starts it, typing into the
 * login form, waiting for the server's answers, and PNGs of screens.
 */
public abstract class AppTestBase {
    protected static MonitoringServer server;

    @BeforeClass
    public static void startServerAndKeystore() throws Exception {
        FakeAndroidKeyStore.install();
        if (server == null) server = MonitoringServer.start(0);
    }

    /** Robolectric makes a new Application per test, but Kotlin objects keep their fields: start as a fresh install. */
    @Before
    public void freshInstall() {
        // A device names its networks ("WIFI", "MOBILE"); Robolectric's default ones have no type name.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo ni : cm.getAllNetworkInfo())
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // On a device, Firebase's start-up provider sets up the default app from the build's Google services
        // configuration, which a test JVM has not: set it up with a placeholder project (no network is reached).
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty())
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setProjectId("test").setApiKey("test").build());
        LoginModuleUtil.INSTANCE.setApikey(null);
        LoginModuleUtil.INSTANCE.setLogoutClicked(false);
        LoginModuleUtil.INSTANCE.setDemoSelected(false);
        LoginModuleUtil.INSTANCE.setServerName("");
        LoginModuleUtil.INSTANCE.setPort(0);
        LoginModuleUtil.INSTANCE.setUserName("");
        LoginModuleUtil.INSTANCE.setDomainString("http");
        LoginModuleUtil.INSTANCE.setDefaultDomain("Local Authentication");
    }

    /** A device's Wi-Fi with a validated internet connection (screens check it; Robolectric's default network lacks it). */
    protected static void validatedInternet() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** The launcher intent, as the system starts the app. */
    protected static ActivityController<LoginActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.calvodex.opm", LoginActivity.class.getName());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, launcher).setup().visible();
        idle();
        return c;
    }

    /** A test's background tasks end within it: one still running would post its result into the next test's start. */
    @After
    public void finishBackgroundTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("the test's background tasks", () -> pool.getActiveCount() == 0);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** As waitUntil, for screens that post delayed work: the looper's clock moves on 100 ms a round. */
    static void waitTimed(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    protected static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    protected static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("clickable " + a.getResources().getResourceEntryName(id), v != null && v.isEnabled());
        v.performClick();
        idle();
    }

    /** Welcome screen → own server → server 127.0.0.1, the stand-in's port, http → save; waits for the sign-in fields. */
    protected static void enterServer(Activity a) throws InterruptedException {
        waitUntil("welcome screen", () -> shown(a, R.id.configureServer));
        click(a, R.id.configureServer);
        waitUntil("server form", () -> shown(a, R.id.serverName));
        type(a, R.id.serverName, "127.0.0.1");
        type(a, R.id.portNumber, String.valueOf(server.port()));
        ((Spinner) a.findViewById(R.id.protocol)).setSelection(0); // "http"
        click(a, R.id.saveButton);
        waitUntil("sign-in fields", () -> shown(a, R.id.credentialsLayout) && a.findViewById(R.id.loginButton).isEnabled());
    }

    protected static void signIn(Activity a, String user, String password) {
        type(a, R.id.userName, user);
        type(a, R.id.password, password);
        click(a, R.id.loginButton);
    }

    /** Logs in as the given user from the launcher and returns the intent LoginActivity starts the main screen with. */
    protected static Intent loginAs(String user, String password) throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        signIn(a, user, password);
        return waitForStart(a, "main screen");
    }

    /** The main screen as LoginActivity starts it. */
    protected static SliderBaseActivity openMain(Intent intent) {
        SliderBaseActivity s = Robolectric.buildActivity(SliderBaseActivity.class, intent).setup().visible().get();
        idle();
        // the dashboard places its first page (or its message) when the server answers; a user taps on once it shows
        try {
            waitUntil("dashboard page", () -> !(s.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment)
                    || s.getSupportFragmentManager().findFragmentById(R.id.fragmentView) != null || shown(s, R.id.emptyView));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return s;
    }

    /** Logs in as admin and opens the main screen. */
    protected static SliderBaseActivity mainAsAdmin() throws Exception {
        return openMain(loginAs("admin", "Admin@123"));
    }

    /** Waits for the activity to start another one (e.g. the main screen) and returns its intent. */
    protected static Intent waitForStart(Activity a, String what) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(what, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Saves a PNG of the activity's window to target/screenshots/NAME.png (NATIVE graphics mode). */
    protected static File screenshot(Activity a, String name) throws Exception {
        idle();
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0xFFFFFFFF);
        root.draw(canvas);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // ---- Compose screens: their semantics (texts, clicks) and frames; the More page's rows ----

    /** Opens the top bar's search, types the text and submits it from the keyboard. */
    static void search(Activity a, String text) {
        tap(a, "Search");
        for (SemanticsNode n : nodes(a))
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                n.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
                frames();
                n.getConfig().get(SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
                frames();
                return;
            }
        throw new AssertionError("no search field");
    }

    static void waitFor(Activity a, String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("timed out waiting for " + what);
    }

    static void waitGone(Activity a, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (node(a, label) == null) return;
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("still shown: " + label);
    }

    @Before
    public void freshComposeFrames() {
        freshFrames();
    }

    /**
     * Compose's main dispatcher lives for the whole JVM, while Robolectric empties the main looper after each test: a frame
     * the last test left scheduled is dropped but still counted as scheduled, so no later frame (recomposition) would run.
     * Called before each test.
     */
    static void freshFrames() {
        Object d = androidx.compose.ui.platform.AndroidUiDispatcher.Companion.getMain().get(kotlin.coroutines.ContinuationInterceptor.Key);
        org.robolectric.util.ReflectionHelpers.setField(d, "scheduledFrameDispatch", false);
        org.robolectric.util.ReflectionHelpers.setField(d, "scheduledTrampolineDispatch", false);
        android.view.Choreographer c = ((androidx.compose.ui.platform.AndroidUiDispatcher) d).getChoreographer();
        org.robolectric.util.ReflectionHelpers.setField(c, "mFrameScheduled", false);
        // Robolectric's clock starts over each test: frame times must not look as if they went backwards
        org.robolectric.util.ReflectionHelpers.setField(c, "mLastFrameTimeNanos", 0L);
    }


    static void back(Activity m) { ((androidx.activity.ComponentActivity) m).getOnBackPressedDispatcher().onBackPressed(); frames(); }

    /** Waits (clock moving) until a node shows this text; dumps the screen if it never does. */
    static void waitText(Activity a, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frames();
            if (node(a, label) != null) return;
            Thread.sleep(20);
        }
        dump(a);
        throw new AssertionError("not shown: " + label);
    }

    /** Taps the i-th on-screen node (in tree order) whose text is the label ("" = a clickable node with no text). */
    static void tapAt(Activity a, String label, int i) {
        for (SemanticsNode n : nodes(a))
            if (onScreen(n) && label.equals(text(n)) && (!label.isEmpty() || n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) && i-- == 0) { click(n, label); return; }
        throw new AssertionError("shown: " + label);
    }

    static void click(SemanticsNode n, String label) {
        while (n != null && !n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) n = n.getParent();
        assertTrue("clickable: " + label, n != null);
        AccessibilityAction<Function0<Boolean>> click = n.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        frames();
    }


    /** Taps the on-screen Compose node that shows this text (or its nearest clickable ancestor). */
    static void tap(Activity a, String label) {
        tapAt(a, label, 0);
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

    /** Taps the More page's row that shows this module (row n shows bottom_choice_text n). */
    static void moreRow(Activity main, String label) {
        int[] texts = {R.id.bottom_choice_text, R.id.bottom_choice_text2, R.id.bottom_choice_text3, R.id.bottom_choice_text4, R.id.bottom_choice_text5};
        int[] rows = {R.id.alarms_layout, R.id.tools_layout, R.id.ncm_layout, R.id.oputils_layout, R.id.fwa_layout};
        for (int i = 0; i < texts.length; i++)
            if (label.contentEquals(((TextView) main.findViewById(texts[i])).getText())) { click(main, rows[i]); return; }
        throw new AssertionError("no More row " + label);
    }

    /** Logs in as admin, opens the More tab and taps the row that shows this module. */
    static SliderBaseActivity openMoreRow(String label) throws Exception {
        SliderBaseActivity main = mainAsAdmin();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.user_profile);
        frames();
        waitUntil("More page", () -> shown(main, R.id.logout_label));
        moreRow(main, label);
        return main;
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
        org.robolectric.shadows.ShadowPausedLooper l = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // bounded: a screen that asks for a frame on every frame must not stall the test
            for (int k = 0; k < 300 && l.getNextScheduledTaskTime().toMillis() > 0 && l.getNextScheduledTaskTime().toMillis() <= android.os.SystemClock.uptimeMillis(); k++) l.runOneTask();
        }
    }

    static List<SemanticsNode> nodes(Activity a) {
        List<SemanticsNode> out = new ArrayList<>();
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        List<ViewRootForTest> rs = new ArrayList<>();
        android.os.IBinder token = a.getWindow().getDecorView().getApplicationWindowToken();
        // this activity's window and its popups (earlier tests' activities keep their windows)
        for (View w : new ArrayList<>(windows)) if (w.getApplicationWindowToken() == token) roots(w, rs);
        for (ViewRootForTest r : rs)
        { r.measureAndLayoutForTest(); collect(r.getSemanticsOwner().getUnmergedRootSemanticsNode(), out); }
        return out;
    }

    /** Taps the node with this text in the latest dialog (a window of its own, which nodes() leaves out). */
    static void tapInLatestDialog(String label) {
        List<SemanticsNode> out = new ArrayList<>();
        for (ViewRootForTest r : roots(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()))
            collect(r.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        for (SemanticsNode n : out) if (label.equals(text(n))) { click(n, label); return; }
        throw new AssertionError("not in the dialog: " + label);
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

    static void log(String line) {
        System.out.println(line);
    }

    static void dump(Activity a) {
        for (SemanticsNode n : nodes(a)) {
            String t = text(n);
            boolean clickable = n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
            if ((!t.isEmpty() || clickable) && onScreen(n)) log("SEM " + n.getId() + (clickable ? " [click] " : " ") + t);
        }
    }
}
