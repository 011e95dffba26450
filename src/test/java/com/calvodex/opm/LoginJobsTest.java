package com.calvodex.opm;

import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Path;
import java.nio.file.Paths;

import module.login.ui.utilities.LoginHelper;
import module.login.ui.utilities.LoginModuleUtil;
import stubs.server.MonitoringServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1–A8: the launcher LoginActivity (OPMDelegate as Application) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest extends AppTestBase {
    static final String MAIN_SCREEN = "com.calvodex.opm.android.activities.SliderBaseActivity";

    /** A1: the Application starts (preferences, callbacks), the device doesn't look rooted, the welcome shows. */
    @Test
    public void a1_appStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OPMDelegate);
        assertEquals(app, OPMDelegate.dINSTANCE);
        assertFalse(LoginModuleUtil.INSTANCE.isDeviceRooted(app));
        LoginActivity a = launch().get();
        waitUntil("welcome screen", () -> shown(a, R.id.configureServer));
        assertNull(shadowOf(a).getNextStartedActivity()); // no security alert
    }

    /** A2: after a good login the session is stored, the modules are read and the main screen opens. */
    @Test
    public void a2_loginHostOpensMainScreen() throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        signIn(a, "admin", "Admin@123");
        Intent next = waitForStart(a, "main screen");
        assertEquals(MAIN_SCREEN, next.getComponent().getClassName());
        assertFalse(OPMDelegate.dINSTANCE.readEncryptedValue("login_api", "").isEmpty());
    }

    /** A3: the welcome screen offers own server and demo; own server opens the server form. */
    @Test
    public void a3_welcome() throws Exception {
        LoginActivity a = launch().get();
        waitUntil("welcome screen", () -> shown(a, R.id.configureServer) && shown(a, R.id.connectToDemoLayout));
        click(a, R.id.configureServer);
        waitUntil("server form", () -> shown(a, R.id.serverName) && shown(a, R.id.portNumber));
        assertFalse("sign-in fields wait for a saved server", shown(a, R.id.userName) || shown(a, R.id.password));
    }

    /**
     * A3: "Try the demo" signs in to the code's demo host with the demo account (admin / admin) and opens the main
     * screen, whose dashboard the demo server fills. The run's hosts file (build/app/hosts) points that host at this
     * machine, where a stand-in with the demo accounts plays the demo server; the run sets its scheme and port, as a
     * user types them for their own server.
     */
    @Test
    public void a3_tryTheDemo() throws Exception {
        Path data = Paths.get(System.getProperty("stubserver.data"));
        MonitoringServer demo = MonitoringServer.start(0, data, data.resolveSibling("demo-users.json"));
        try {
            LoginModuleUtil.INSTANCE.setDemoDomain("http");
            LoginModuleUtil.INSTANCE.setDemoPortNumber(String.valueOf(demo.port()));
            LoginActivity a = launch().get();
            waitUntil("welcome screen", () -> shown(a, R.id.connectToDemoLayout));
            click(a, R.id.connectToDemoLayout);
            Intent next = waitForStart(a, "main screen");
            assertEquals(MAIN_SCREEN, next.getComponent().getClassName());
            assertEquals("admin", LoginUtil.INSTANCE.userName);
            assertEquals(demo.port(), LoginUtil.INSTANCE.port);
            SliderBaseActivity main = openMain(next);
            waitUntil("dashboard from the demo server",
                    () -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentView) != null);
        } finally {
            demo.stop();
        }
    }

    /** A4: the server is checked, then a wrong password shows the server's own message. */
    @Test
    public void a4_wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        assertEquals("127.0.0.1", LoginHelper.INSTANCE.readEncryptedValueForLogin(a, "login_server_name", ""));
        signIn(a, "admin", "wrong");
        assertTrue("password hidden", ((TextView) a.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        waitUntil("error message", () -> shown(a, R.id.errorText));
        assertEquals("Invalid username or password.", ((TextView) a.findViewById(R.id.errorText)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A4: the domain chosen decides the sign-in: a directory (AD) account reaches the main screen. */
    @Test
    public void a4_directorySignIn() throws Exception {
        signInWithDomain("CORP", "jdoe", "Domain@123");
    }

    /** A4: a RADIUS account reaches the main screen. */
    @Test
    public void a4_radiusSignIn() throws Exception {
        signInWithDomain("Radius Authentication", "rad1", "Radius@123");
    }

    private static void signInWithDomain(String domain, String user, String password) throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        Spinner domains = a.findViewById(R.id.authDomain);
        waitUntil("domain " + domain, () -> domainIndex(domains, domain) >= 0);
        domains.setSelection(domainIndex(domains, domain));
        idle();
        signIn(a, user, password);
        Intent next = waitForStart(a, "main screen for " + user);
        assertEquals(MAIN_SCREEN, next.getComponent().getClassName());
    }

    private static int domainIndex(Spinner s, String name) {
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
            if (name.equals(s.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** A5: an e-mail OTP user gets the second step; the mailed code completes the login. */
    @Test
    public void a5_twoFactor() throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        signIn(a, "mfauser", "Mfa@12345");
        waitUntil("OTP screen", () -> shown(a, R.id.tfaOtp));
        String mail = server.lastMail("mfauser");
        assertNotNull(mail);
        String otp = mail.replaceAll("(?s).*?(\\d{6}).*", "$1");
        type(a, R.id.tfaOtp, otp);
        click(a, R.id.okButton);
        Intent next = waitForStart(a, "main screen");
        assertEquals(MAIN_SCREEN, next.getComponent().getClassName());
    }

    /** A6: after a failed login the troubleshoot page opens with the server tried. */
    @Test
    public void a6_troubleshoot() throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        signIn(a, "admin", "wrong");
        waitUntil("troubleshoot link", () -> shown(a, R.id.troubleshoot));
        click(a, R.id.troubleshoot);
        waitUntil("troubleshoot page", () -> shown(a, R.id.serverUrl));
        assertTrue(((TextView) a.findViewById(R.id.serverUrl)).getText().toString().contains("127.0.0.1"));
    }

    /** A7: the session state: the app key the server gave is kept for the app and its libraries. */
    @Test
    public void a7_sessionState() throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        signIn(a, "admin", "Admin@123");
        waitForStart(a, "main screen");
        String key = LoginModuleUtil.INSTANCE.getApikey();
        assertNotNull(key);
        assertEquals(key, LoginUtil.INSTANCE.apikey);
        assertEquals("127.0.0.1", LoginUtil.INSTANCE.serverName);
        assertEquals(server.port(), LoginUtil.INSTANCE.port);
    }

    /** A8: the shared HTTP client reaches the typed server with the session (the licence call after login). */
    @Test
    public void a8_httpLayer() throws Exception {
        LoginActivity a = launch().get();
        enterServer(a);
        signIn(a, "admin", "Admin@123");
        waitForStart(a, "main screen");
        String build = LoginHelper.INSTANCE.readEncryptedValue(a, "build_no", "");
        assertFalse("build number from the server", build.isEmpty());
    }
}
