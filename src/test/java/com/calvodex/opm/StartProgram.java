package com.calvodex.opm;

import android.app.Activity;
import android.content.Intent;

import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.activities.SliderBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * The program's start, as the README's start command runs it: the server stand-in on a free port of 127.0.0.1,
 * the launcher LoginActivity (OPMDelegate as Application), the server and an account of the stand-in's data
 * typed in as a user would, then the main screen. A PNG of each screen goes to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in on 127.0.0.1:" + server.port());
        LoginActivity login = launch().get();
        waitUntil("welcome screen", () -> shown(login, R.id.configureServer));
        shot(login, "1-welcome");
        click(login, R.id.configureServer);
        waitUntil("server form", () -> shown(login, R.id.serverName));
        type(login, R.id.serverName, "127.0.0.1");
        type(login, R.id.portNumber, String.valueOf(server.port()));
        shot(login, "2-server");
        click(login, R.id.saveButton);
        waitUntil("sign-in fields", () -> shown(login, R.id.credentialsLayout) && login.findViewById(R.id.loginButton).isEnabled());
        type(login, R.id.userName, "admin");
        type(login, R.id.password, "Admin@123");
        shot(login, "3-sign-in");
        click(login, R.id.loginButton);
        Intent next = waitForStart(login, "main screen");
        assertEquals(SliderBaseActivity.class.getName(), next.getComponent().getClassName());
        SliderBaseActivity main = Robolectric.buildActivity(SliderBaseActivity.class, next).setup().visible().get();
        idle();
        shot(main, "4-main-screen");
    }

    private static void shot(Activity a, String name) throws Exception {
        File f = screenshot(a, name);
        System.out.println("screen: " + f.getPath());
    }
}
