package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against a fresh stand-in web service on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    private static final String SERVICE_URL = FlipickConfig.ServiceUrl;
    private static final String STORE_URL = FlipickConfig.Store_url;
    private static final String LRS_END_POINT = FlipickConfig.LRSEndPoint;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        FlipickConfig.ServiceUrl = "http://localhost:" + server.port();
        FlipickConfig.Store_url = FlipickConfig.ServiceUrl + "/store?inapp=yes&cmid=";
        FlipickConfig.LRSEndPoint = "endpoint=" + FlipickConfig.ServiceUrl + "/lrs/";
        FlipickStaticData.ThreadMessage = "";
        FlipickStaticData.progressMessage = "";
    }

    /** From the app's start on a first run to the login screen. */
    protected Activity loginScreen() throws Exception {
        Activity screen = Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN));
        return Screens.next(Screens.next(screen, 1000), 5000);
    }

    /** Types these into the login screen and presses its login button. */
    protected static void submit(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.textUserName)).setText(email);
        ((EditText) login.findViewById(R.id.textPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** From the app's start on a first run, signed in with these; returns the screen after the login screen. */
    protected Activity signIn(String email, String password) throws Exception {
        Activity login = loginScreen();
        submit(login, email, password);
        return Screens.next(login, 20000);
    }

    /** Finishes the device set-up after a sign-in: each page reports its size through the bridge. */
    protected Activity setUpDevice(Activity blankWebview) throws Exception {
        Screens.page(blankWebview, R.id.xwalkview, "AndroidCall", "setDimention", 360f, 640f);
        Activity landscape = Screens.next(blankWebview, 1000);
        Screens.page(landscape, R.id.xwalkview_l, "AndroidCall", "setDimention", 640f, 360f);
        return Screens.next(landscape, 1000);
    }

    /** The home screen, reached from the app's start by the seeded student asha.rao@example.com. */
    protected LandingPage_Activity home() throws Exception {
        Activity splash = setUpDevice(signIn("asha.rao@example.com", "Asha@123"));
        return (LandingPage_Activity) Screens.next(splash, 5000);
    }

    @After
    public void stopServer() {
        server.stop();
        FlipickConfig.ServiceUrl = SERVICE_URL;
        FlipickConfig.Store_url = STORE_URL;
        FlipickConfig.LRSEndPoint = LRS_END_POINT;
    }
}
