package com.calvodex.opm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calvodex.opm.android.activities.LoginActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.home.HomeFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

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

    /** The launcher intent, as the system starts the app. */
    protected static ActivityController<LoginActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.calvodex.opm", LoginActivity.class.getName());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, launcher).setup().visible();
        idle();
        return c;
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
}
