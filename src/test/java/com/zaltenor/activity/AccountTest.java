/*
 * Drives the login and registration screens through their views and checks both what the screens
 * show and what the server holds afterwards. Each test reaches a screen through loginScreen or
 * collegeLogin, sets fields with type and fill, presses buttons with performClick, and follows to
 * the next activity with Screens.next; toast captures the message a click produces.
 * FlipickConfig.loginwith and registerwith are static and choose which login and registration
 * screens open, so a test that changes them relies on the values captured at construction and on
 * restoreFlavour to put them back. assertSignedIn ties the device's saved user to the server's
 * record by user id and counts the synced courses.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.User;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Log in through a college, register, and the Facebook button. */
public class AccountTest extends ServerTest {

    /**
     * JUnit makes a new instance for each test method, so these hold the flavour values as they
     * were before the running test changed them.
     */
    private final String loginwith = FlipickConfig.loginwith;
    private final String registerwith = FlipickConfig.registerwith;

    @After
    public void restoreFlavour() {
        FlipickConfig.loginwith = loginwith;
        FlipickConfig.registerwith = registerwith;
    }

    @Test
    public void collegeLoginFollowsTheChosenCollege() throws Exception {
        // collegeLogin switches loginwith to "CL"; restoreFlavour undoes that after the test.
        Activity login = collegeLogin();
        Spinner spinner = (Spinner) login.findViewById(R.id.spinner_college_list);
        // Reads the entries through the spinner's adapter in order; index 0 is the "Select
        // College" prompt, so positions 1 to 3 passed to select are the three colleges.
        List<String> colleges = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            colleges.add(spinner.getAdapter().getItem(i).toString());
        }
        assertEquals(List.of("Select College", "Zaltenor Medical College", "Riverside Nursing Institute",
                "Hillview Institute of Pharmacy"), colleges);
        // With only the prompt selected, neither the login fields nor the forgot-password button
        // show.
        assertFalse(shown(login, R.id.linearLayout_Login) || shown(login, R.id.btn_forgetPassword));

        // Duration-based: log in and recover a password, no sign-up.
        select(login, 2, R.id.linearLayout_Login);
        assertTrue(shown(login, R.id.btn_forgetPassword));
        // Neither the sign-up link nor the "not registered" text shows for this college.
        assertFalse(shown(login, R.id.txt_signup) || shown(login, R.id.ll_text_not_register));

        // IP-based: sign-up shows once the server has checked this device's address.
        select(login, 3, R.id.txt_signup);
        // Under the test run the app reports the loopback address as this device's IP.
        assertEquals("127.0.0.1", FlipickConfig.getIPAddress(login));

        // The login names the college: the server refuses it for a college the account is not of.
        select(login, 1, R.id.txt_signup);
        assertEquals("This account is not registered with the selected college.",
                toast(() -> submit(login, "meera.iyer@example.com", "Meera@123")));
        // The same credentials with college 3 chosen pass, so the refusal above came from the
        // college, not the password.
        select(login, 3, R.id.txt_signup);
        submit(login, "meera.iyer@example.com", "Meera@123");
        // Waits up to 20 seconds, since the login call and the course sync both go through the
        // server.
        assertEquals(Blank_webview.class, Screens.next(login, 20000).getClass());
        assertSignedIn(login, "meera.iyer@example.com", 1);
    }

    @Test
    public void registerFromLogin() throws Exception {
        // With the flavour fields restored, the plain login screen opens, and its sign-up link
        // leads to RegisterUser_MyPGMEE.
        Activity login = loginScreen();
        login.findViewById(R.id.txt_signup).performClick();
        Activity form = form(Screens.next(login, 5000), RegisterUser_MyPGMEE.class);
        // College 1's settings: five mandatory rows, two optional ones, nothing else.
        assertTrue(Screens.texts(form).containsAll(List.of("First Name*", "Last Name*", "Email Address*", "Password*",
                "Confirm Password*", "Mobile Number", "Pin Code")));
        // Both the city row and the college-name row stay hidden for college 1.
        assertFalse(shown(form, R.id.layout_city_holder) || shown(form, R.id.layout_txt_collegename_level_holder));

        // The passwords match here, so the toast shows the empty first name is reported on its
        // own.
        fill(form, "", "Kiran@123", "Kiran@123");
        assertEquals("Please enter your first name.", toast(() -> form.findViewById(R.id.btn_Register).performClick()));
        // A first name is given now, so only the mismatched confirmation remains to be reported.
        fill(form, "Kiran", "Kiran@123", "Kiran@321");
        assertEquals("Password does not match the Confirm Password.",
                toast(() -> form.findViewById(R.id.btn_Register).performClick()));
        fill(form, "Kiran", "Kiran@123", "Kiran@123");
        type(form, R.id.txt_email_address, "asha.rao@example.com");
        assertEquals("This email address is already registered.",
                toast(() -> form.findViewById(R.id.btn_Register).performClick()));

        type(form, R.id.txt_email_address, "kiran.desai@example.com");
        form.findViewById(R.id.btn_Register).performClick();
        assertEquals(Blank_webview.class, Screens.next(form, 20000).getClass());
        // A plain registration syncs four courses, where a college-3 user gets one.
        assertSignedIn(form, "kiran.desai@example.com", 4);
        String held = serverUser("kiran.desai@example.com");
        // Passing the whole record as the message makes a failure print what the server holds.
        assertTrue(held, held.contains("<FirstName>Kiran</FirstName>") && held.contains("<StudentType>T</StudentType>"));
    }

    @Test
    public void registerThroughCollegeLogin() throws Exception {
        Activity login = collegeLogin();
        // College 3 is picked before tapping sign-up, so its settings shape the form that opens.
        select(login, 3, R.id.txt_signup);
        login.findViewById(R.id.txt_signup).performClick();
        Activity form = form(Screens.next(login, 5000), RegisterUser_CL.class);
        // College 3's settings: the mobile number is mandatory there, and there is no pin code.
        assertTrue(Screens.texts(form).contains("Mobile Number*"));
        // College 3 has no pin-code row, unlike college 1's form.
        assertFalse(shown(form, R.id.layout_pin_code_holder));

        // fill never sets the mobile number, so the first click is refused for that missing field.
        fill(form, "Kiran", "Kiran@123", "Kiran@123");
        type(form, R.id.txt_email_address, "kiran.desai@example.com");
        assertEquals("Please enter your mobile no.", toast(() -> form.findViewById(R.id.btn_Register).performClick()));
        type(form, R.id.txt_mobile_no, "9800000004");
        form.findViewById(R.id.btn_Register).performClick();
        assertEquals(Blank_webview.class, Screens.next(form, 20000).getClass());
        // A user of college 3: its one course is synced.
        assertSignedIn(form, "kiran.desai@example.com", 1);
        // The number typed into the form is what the server keeps as the user's Telephone.
        assertTrue(serverUser("kiran.desai@example.com").contains("<Telephone>9800000004</Telephone>"));
    }

    @Test
    public void registerWithLorsanix() throws Exception {
        // Set before loginScreen, so its sign-up link opens RegisterUser_Lorsanix.
        FlipickConfig.registerwith = "Lorsanix";
        Activity login = loginScreen();
        login.findViewById(R.id.txt_signup).performClick();
        Activity form = form(Screens.next(login, 5000), RegisterUser_Lorsanix.class);
        assertTrue(Screens.texts(form).containsAll(List.of("First Name*", "Last Name*", "Mobile Number", "Pin Code")));
        assertFalse(shown(form, R.id.layout_city_holder));

        fill(form, "Kiran", "Kiran@123", "Kiran@123");
        // fill always sets the last name to "Desai", so it is cleared here to reach the last-name
        // check.
        type(form, R.id.txt_last_name, "");
        assertEquals("Please enter your Last Name.", toast(() -> form.findViewById(R.id.btn_Register).performClick()));
        type(form, R.id.txt_last_name, "Desai");
        // Only the confirmation changes, so the mismatch is the one field left to report.
        type(form, R.id.txt_confirm_password, "Kiran@321");
        assertEquals("Password does not match the Confirm Password.",
                toast(() -> form.findViewById(R.id.btn_Register).performClick()));
        type(form, R.id.txt_confirm_password, "Kiran@123");
        type(form, R.id.txt_email_address, "ravi.kumar@example.com");
        assertEquals("This email address is already registered.",
                toast(() -> form.findViewById(R.id.btn_Register).performClick()));
        type(form, R.id.txt_email_address, "kiran.desai@example.com");
        form.findViewById(R.id.btn_Register).performClick();
        assertEquals(Blank_webview.class, Screens.next(form, 20000).getClass());
        assertSignedIn(form, "kiran.desai@example.com", 4);
    }

    @Test
    public void facebookIsCancelledAndReturnsToTheScreen() throws Exception {
        // After Facebook answers cancelled, the same Login screen is back.
        Activity login = viaFacebook(loginScreen());
        assertEquals(Login.class, login.getClass());

        login.findViewById(R.id.txt_signup).performClick();
        Activity form = form(Screens.next(login, 5000), RegisterUser_MyPGMEE.class);
        // form checks the screen's class and waits for its Register button, so this proves the
        // same registration form came back.
        form(viaFacebook(form), RegisterUser_MyPGMEE.class);

        // Stays set for the rest of this test; restoreFlavour resets it afterwards.
        FlipickConfig.registerwith = "Lorsanix";
        login = loginScreen();
        login.findViewById(R.id.txt_signup).performClick();
        form(viaFacebook(form(Screens.next(login, 5000), RegisterUser_Lorsanix.class)), RegisterUser_Lorsanix.class);

        // registerwith is still "Lorsanix" here, yet the college login's sign-up opens
        // RegisterUser_CL.
        Activity college = collegeLogin();
        select(college, 3, R.id.txt_signup);
        college.findViewById(R.id.txt_signup).performClick();
        form = form(Screens.next(college, 5000), RegisterUser_CL.class);
        // Back on the same college's form: its settings make the mobile number mandatory.
        assertTrue(Screens.texts(form(viaFacebook(form), RegisterUser_CL.class)).contains("Mobile Number*"));
    }

    /** Login_CL, once its college list has filled the spinner. */
    private Activity collegeLogin() throws Exception {
        // Set before loginScreen, so the college login screen is the one that opens.
        FlipickConfig.loginwith = "CL";
        Activity login = loginScreen();
        Spinner spinner = (Spinner) login.findViewById(R.id.spinner_college_list);
        // Waits up to 10 seconds for the spinner's adapter, which is set only once the college
        // list has arrived.
        assertTrue(Screens.waitFor(() -> spinner.getAdapter() != null, 10000));
        return login;
    }

    /** Picks the college at this position and waits until the view with this id shows. */
    private static void select(Activity login, int position, int shows) throws Exception {
        ((Spinner) login.findViewById(R.id.spinner_college_list)).setSelection(position);
        // The lambda re-reads the view's visibility on each check, until the chosen college's
        // settings show that view or 10 seconds pass.
        assertTrue(Screens.waitFor(() -> shown(login, shows), 10000));
    }

    /** The registration screen once its settings have arrived (its Register button shows). */
    private static Activity form(Activity screen, Class<?> type) throws Exception {
        // Checks the class first, so a wrong screen fails at once instead of waiting out the
        // timeout.
        assertEquals(type, screen.getClass());
        // The Register button shows only once the form's settings have arrived; filling the form
        // before that could be undone.
        assertTrue(Screens.waitFor(() -> shown(screen, R.id.btn_Register), 10000));
        return screen;
    }

    /** Presses the screen's Facebook button; the stand-in login answers cancelled: the screen after that. */
    private static Activity viaFacebook(Activity screen) throws Exception {
        // Two steps follow: the button opens FaceBookActivity, and its cancelled answer opens the
        // screen returned here.
        screen.findViewById(R.id.login_button).performClick();
        Activity facebook = Screens.next(screen, 5000);
        assertEquals(FaceBookActivity.class, facebook.getClass());
        return Screens.next(facebook, 5000);
    }

    /** Fills a registration form with these and accepts the terms. */
    private static void fill(Activity form, String firstName, String password, String confirm) {
        type(form, R.id.txt_first_name, firstName);
        type(form, R.id.txt_last_name, "Desai");
        type(form, R.id.txt_email_address, "kiran.desai@example.com");
        type(form, R.id.txt_password, password);
        type(form, R.id.txt_confirm_password, confirm);
        CheckBox terms = (CheckBox) form.findViewById(R.id.chk_terms_condition);
        // performClick toggles the box, so clicking an already checked box would clear the terms.
        if (!terms.isChecked()) {
            terms.performClick();
        }
    }

    /**
     * Replaces the field's whole text; an empty string clears it.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The user is saved on the device and the courses of its college are in the local tables. */
    private static void assertSignedIn(Activity screen, String email, int courses) throws Exception {
        // GetUserInfo fills the User from what the app saved on the device after login or
        // registration.
        User user = new User(screen);
        user.GetUserInfo();
        // The device's user id must be the one the server gave this e-mail address.
        assertTrue(serverUser(email).contains("<UserId>" + user.UserId + "</UserId>"));
        // Counts the course rows the sync wrote to the local tables.
        assertEquals(courses, Screens.count(screen, "select count(*) from tbl_course"));
    }

    /** What the stand-in holds about this e-mail address, as its user-details service answers. */
    private static String serverUser(String email) throws Exception {
        // Sends a GET to the user-details service and gives back its answer body, which the tests
        // search as XML text.
        return Screens.get(FlipickConfig.ServiceUrl + "/User/GetUserDetailByEmail?EmailId=" + email);
    }
}
