/*
 * Checks that a first launch goes RunFlipickApp, then FirstSplashScreen, then a login screen whose
 * class follows the static FlipickConfig.loginwith switch. Both tests walk that chain through
 * loginScreen, and one of them changes the switch first. The @After method puts back the value
 * that was captured when the test instance was built, so later tests see the usual flavour.
 */
package com.zaltenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zaltenor.config.FlipickConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A first run goes RunFlipickApp → FirstSplashScreen → the login screen of the flavour. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * This is read when JUnit builds the instance for each test, so it holds the value from before
     * any test body changes the shared static.
     */
    private final String loginwith = FlipickConfig.loginwith;

    @After
    public void restoreFlavour() {
        FlipickConfig.loginwith = loginwith;
    }

    private Activity loginScreen() throws Exception {
        Activity run = Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN));
        Activity splash = Screens.next(run, 1000);
        assertEquals(FirstSplashScreen.class, splash.getClass());
        return Screens.next(splash, 5000);
    }

    @Test
    public void firstRunOpensLogin() throws Exception {
        Activity login = loginScreen();
        assertEquals(Login.class, login.getClass());
        assertTrue(Screens.texts(login).containsAll(List.of("Email address", "Password", "Login")));
    }

    @Test
    public void collegeFlavourOpensLoginCL() throws Exception {
        // The switch is set before loginScreen starts the app, so the changed value is already in
        // place when the login screen is chosen.
        FlipickConfig.loginwith = "CL";
        Activity login = loginScreen();
        assertEquals(Login_CL.class, login.getClass());
        assertTrue(Screens.texts(login).toString(), Screens.texts(login).containsAll(List.of("Select your college", "Sign Up")));
    }
}
