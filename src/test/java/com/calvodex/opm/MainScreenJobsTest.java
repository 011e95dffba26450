package com.calvodex.opm;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.calvodex.ncmlib.Utils.NCMUtil;
import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.fragments.UserProfile;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.oputils.core.android.OPUtil;
import com.calvodex.pushnotification.utils.NotificationUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import module.login.ui.utilities.LoginModuleUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A9–A14: the main screen opened from the login (as LoginActivity opens it) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenJobsTest extends AppTestBase {

    static Intent loginAsAdmin() throws Exception {
        return loginAs("admin", "Admin@123");
    }

    static SliderBaseActivity open(Intent intent) {
        return openMain(intent);
    }

    static Intent lastLogin;

    /** The latest activity the main screen started of the given class (others it started are passed over), or null. */
    static Intent started(android.app.Activity a, Class<?> cls) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return lastLogin = i;
        }
        return null;
    }

    static String[] titles(SliderBaseActivity s) {
        Menu m = ((BottomNavigationView) s.findViewById(R.id.bottom_nav_view)).getMenu();
        String[] t = new String[m.size()];
        for (int i = 0; i < t.length; i++) t[i] = String.valueOf(m.getItem(i).getTitle());
        return t;
    }

    /** A9: the bottom tabs follow the modules the server enables (no APM; flow analysis takes slot 4). */
    @Test
    public void a9_mainScreenTabsByModules() throws Exception {
        SliderBaseActivity s = open(loginAsAdmin());
        assertEquals("true", OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false"));
        assertEquals("false", OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false"));
        String[] t = titles(s);
        assertEquals(Arrays.toString(t), s.getString(R.string.dashboard_text), t[0]);
        assertEquals(Arrays.toString(t), s.getString(R.string.bottom_navigation_netflow_label), t[3]);
        assertFalse(Arrays.asList(t).contains(s.getString(R.string.bottom_navigation_apm_label)));
    }

    /** A10: a widget's deep links open the main screen on the alarms tab (filter + "Alarms") or on the down devices list ("DownDevices"). */
    @Test
    public void a10_deepLinks() throws Exception {
        Intent login = loginAsAdmin();
        SliderBaseActivity s = open(new Intent(login).putExtra("filtertype", "severity").putExtra("text", "Alarms"));
        BottomNavigationView nav = s.findViewById(R.id.bottom_nav_view);
        assertEquals(s.getString(R.string.alarms_title),
                String.valueOf(nav.getMenu().findItem(nav.getSelectedItemId()).getTitle()));
        SliderBaseActivity down = open(new Intent(login).putExtra("text", "DownDevices"));
        waitUntil("the down devices", () -> MonitoringJobsTest.texts(MonitoringJobsTest.rows(down, R.id.monitorlist_recycler)).contains("bn-printer-01"));
    }

    /** A11: the session (server, port, key) is pushed into the library modules. */
    @Test
    public void a11_modulesGetSession() throws Exception {
        open(loginAsAdmin());
        String key = LoginModuleUtil.INSTANCE.getApikey();
        assertEquals("127.0.0.1", NCMUtil.INSTANCE.getServerName());
        assertEquals(String.valueOf(server.port()), NCMUtil.INSTANCE.getServerPort());
        assertEquals(key, NCMUtil.INSTANCE.getApiKey());
        assertEquals("127.0.0.1", OPUtil.INSTANCE.getServerName());
        assertEquals(key, OPUtil.INSTANCE.getApiKey());
    }

    /** A12: the main screen asks for notification permission, makes the channels; a token registers. */
    @Test
    public void a12_notificationsAndPushToken() throws Exception {
        SliderBaseActivity s = open(loginAsAdmin());
        assertTrue(Arrays.asList(shadowOf(s).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(nm.getNotificationChannels().isEmpty());
        NotificationUtils.INSTANCE.registerDevice("token-a12", () -> kotlin.Unit.INSTANCE);
        waitUntil("token registered", () -> "token-a12".equals(NotificationUtils.INSTANCE.getFireToken()));
    }

    /** A13: an auth failure logs out: session cleared, login opened with the forced-logout notice. */
    @Test
    public void a13_forcedLogout() throws Exception {
        SliderBaseActivity s = open(loginAsAdmin());
        s.onForceLogout();
        idle();
        // requests still answering "authentication failure" force the logout again from their threads, and each
        // logout opens login twice (plainly, then with the notice): one of the login screens shows the notice
        boolean notice = false;
        for (Intent next; (next = started(s, LoginActivity.class)) != null; ) notice |= next.getBooleanExtra("showForceLogoutDialog", false);
        assertTrue(notice);
        assertEquals("", OPMDelegate.dINSTANCE.readEncryptedValue("login_api", ""));
    }

    /** A14: More → log out: confirmed, the session is cleared and login opens. */
    @Test
    public void a14_logout() throws Exception {
        SliderBaseActivity s = open(loginAsAdmin());
        s.onNavigationItemSelected(((BottomNavigationView) s.findViewById(R.id.bottom_nav_view)).getMenu().findItem(R.id.user_profile));
        idle();
        UserProfile more = null;
        for (androidx.fragment.app.Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserProfile) more = (UserProfile) f;
        }
        assertTrue("More tab shown", more != null);
        more.callLogout();
        idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitUntil("login after logout", () -> started(s, LoginActivity.class) != null);
        Intent next = lastLogin;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", OPMDelegate.dINSTANCE.readEncryptedValue("login_api", ""));
    }
}
