/*
 * Drives the login screen against the server the tests run with. A wrong password and an unknown
 * address both show the server's message as a toast and leave the screen open. A good sign-in
 * passes through Blank_webview, device setup and the splash screen to the landing page, and leaves
 * the user's row and the synced courses on the device.
 */
package com.zaltenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zaltenor.config.User;

import org.junit.Test;

/** Log in with email and password on Login. */
public class LoginTest extends ServerTest {

    @Test
    public void unknownUserOrWrongPasswordShowsServerMessageAndStays() throws Exception {
        Activity login = loginScreen();
        for (String email : new String[] { "asha.rao@example.com", "nobody@example.com" }) {
            // Both a known address and an unknown one get the same message, so the toast does not
            // reveal whether an account exists.
            assertEquals("Invalid email or password.", Screens.toast(() -> submit(login, email, "Wrong@123")));
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void goodLoginSyncsAndReachesHome() throws Exception {
        Activity screen = signIn("asha.rao@example.com", "Asha@123");
        assertEquals(Blank_webview.class, screen.getClass());
        Activity splash = setUpDevice(screen);
        assertEquals(Splashscreenactivity.class, splash.getClass());
        assertEquals(LandingPage_Activity.class, Screens.next(splash, 5000).getClass());

        User user = new User(screen);
        user.GetUserInfo();
        assertEquals("1", user.UserId);
        // Four courses come down in the sync for this account.
        assertEquals(4, Screens.count(screen, "select count(*) from tbl_course"));
    }

    @Test
    public void addressWithAnyLowercaseEndingReachesTheServer() throws Exception {
        Activity login = loginScreen();
        // The account is registered under the .com address, so the .net address fails at the
        // server, not in a local check.
        assertEquals("Invalid email or password.", Screens.toast(() -> submit(login, "asha.rao@example.net", "Asha@123")));
        assertFalse(login.isFinishing());
    }
}
