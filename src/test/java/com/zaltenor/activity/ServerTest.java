package com.zaltenor.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.stubserver.Assessments;
import com.zaltenor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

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

    /** The screen after the device set-up, reached from the app's start by this user: home, or the welcome video. */
    protected Activity home(String email, String password) throws Exception {
        return Screens.next(setUpDevice(signIn(email, password)), 5000);
    }

    /** The home screen, reached from the app's start by the seeded student asha.rao@example.com. */
    protected LandingPage_Activity home() throws Exception {
        return (LandingPage_Activity) home("asha.rao@example.com", "Asha@123");
    }

    /** From the app's start, signed in with these: My Library → the course's Download → its dashboard. */
    protected Activity dashboard(String email, String password, String course) throws Exception {
        return Screens.dashboard(home(email, password), course);
    }

    /**
     * Posts an attempt of this test with this StartDateTime (a challenge's time left, h:m:s) and these answers, in
     * the paper's order, as the app's submit does.
     */
    protected void post(String path, String testId, String startDateTime, String... answers) throws Exception {
        StringBuilder body = new StringBuilder("<MCQInfo><TestMasterID>" + testId + "</TestMasterID><StartDateTime>"
                + startDateTime + "</StartDateTime><Questions>");
        List<Assessments.Question> questions = Assessments.of(server).paper(testId).questions;
        for (int i = 0; i < answers.length; i++) {
            body.append("<Question><ID>").append(questions.get(i).id()).append("</ID><Answer>").append(answers[i])
                    .append("</Answer></Question>");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(FlipickConfig.ServiceUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.append("</Questions></MCQInfo>").toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @After
    public void stopServer() throws Exception {
        // Background work of this test ends, and its results reach the screens, before the next test starts.
        Screens.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 20000);
        server.stop();
        FlipickConfig.ServiceUrl = SERVICE_URL;
        FlipickConfig.Store_url = STORE_URL;
        FlipickConfig.LRSEndPoint = LRS_END_POINT;
    }
}
