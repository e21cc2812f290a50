/*
 * Signs a user in through the Facebook SDK and then links that account to the app's own server
 * account. onCreate starts the login straight away. On success, a Graph "me" request reads the
 * e-mail and names, and GetUserDetailByMailAsync looks the e-mail up on the server, reloads user
 * data and local tables, and opens Blank_webview. If the failure message contains "Invalid
 * EmailId", FacebookRegisterUserAsynkTask creates a new account from the Facebook profile and runs
 * the same reload. Both tasks report through the shared static FlipickStaticData.ThreadMessage,
 * where an empty string means success, so it is reset in onCreate and after each outcome is
 * handled.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.SyncApplicationWithServer;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FaceBookActivity extends Activity {

    /**
     * Set to this activity in setupFacebookLogin; the background tasks cast it back to Activity to
     * show the progress bar and pass it to the server and database helpers.
     */
    Context context;
    /**
     * Receives the login result that onActivityResult forwards; it must exist before
     * registerCallback runs in setupFacebookLogin.
     */
    private CallbackManager callbackManager;
    FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
    /**
     * Current user from the application object; the tasks fill it from the server or the Facebook
     * profile and it is handed back through setUser.
     */
    User user = null;
    /**
     * Comes from the "Activity" extra; back() acts only on "Login" or "Registration" (case
     * ignored), so with the default empty value a cancelled login leaves this screen open.
     */
    String FromActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The SDK must be initialised before CallbackManager and LoginManager are used, so this
        // comes first.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setupFacebookLogin();
        // Cleared so a message left by an earlier screen cannot make the empty-string success
        // checks in the tasks fail; the login result can only arrive after onCreate returns.
        FlipickStaticData.progressMessage = "";
        FlipickStaticData.ThreadMessage = "";

    }


    /**
     * Called when login is cancelled. It returns to the Login screen, or stores the user in the
     * application and reopens the registration screen for the configured flavour, passing on the
     * CollegeId extra. For any other caller it does nothing.
     */
    public void back() {
        if (FromActivity.equalsIgnoreCase("Login")) {
            Intent oIntent = new Intent(getApplicationContext(), Login.class);
            // REORDER_TO_FRONT brings an existing Login instance forward instead of stacking a new
            // one.
            oIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(oIntent);
            finish();
        } else if (FromActivity.equalsIgnoreCase("Registration")) {
            ((FlipickApplication) getApplicationContext()).setUser(user);
            // Back to the registration screen of this flavour, as Login and Login_CL open it.
            Intent intent = new Intent(getApplicationContext(), FlipickConfig.loginwith.equalsIgnoreCase("CL") ? RegisterUser_CL.class
                    : FlipickConfig.registerwith.equalsIgnoreCase("Lorsanix") ? RegisterUser_Lorsanix.class : RegisterUser_MyPGMEE.class);
            // CollegeId is copied unchanged from the intent that opened this activity and may be
            // null if that intent did not carry it.
            intent.putExtra("CollegeId", getIntent().getStringExtra("CollegeId"));
            intent.putExtra("AC", "");
            intent.putExtra("FROMSCREEN", "");
            // With CLEAR_TOP, activities above an existing registration screen in the task are
            // closed instead of a second copy being added.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    private void setupFacebookLogin() {
        context = this;
        user = ((FlipickApplication) getApplicationContext()).getCurrentUser();

        // get data from intent..
        Bundle oBundle = getIntent().getExtras();
        if (oBundle != null && oBundle.getString("Activity") != null) {
            FromActivity = oBundle.getString("Activity");
        }

        // Opens the Facebook login UI at once. The result comes back through onActivityResult to
        // callbackManager and then to the callback registered below, so registering after this
        // call still catches it.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));



        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                // Uses the new access token to fetch the logged-in account's own profile; the
                // lookup task starts only from this request's callback.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.i("LoginActivity", response.toString());
                                try {


                                    String first_name = "";
                                    String last_name = "";

                                    // The e-mail is the key for the server lookup, so without it
                                    // nothing proceeds; first and last names are optional and stay
                                    // empty when absent.
                                    if (object != null && object.has("email")) {

                                        String EmailId = object.getString("email").toString();

                                        if (object.has("first_name")) {
                                            first_name = object.getString("first_name").toString();
                                        }
                                        if (object.has("last_name")) {
                                            last_name = object.getString("last_name").toString();
                                        }

                                        new GetUserDetailByMailAsync(EmailId, first_name, last_name).execute();
                                    } else {

                                        ((FlipickApplication) getApplicationContext()).disconnectFromFacebook();
                                        // Without an e-mail the Facebook session is disconnected
                                        // and the user is told to register; the activity stays
                                        // open on this screen.
                                        FlipickError.DisplayErrorAsLongToast(getApplicationContext(), "Not able to access basic profile, Please register");
                                    }


                                } catch (JSONException e) {
                                    // A JSON error is only printed, so no message is shown and no
                                    // task starts.
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Requested profile fields; email appears in the reply only when the account
                // granted the email permission asked for above.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {

                Log.e("OnCancel", "Login attempt canceled.");
                // A cancelled login navigates back to the screen named by FromActivity.
                back();

            }

            @Override
            public void onError(FacebookException exception) {
                // A failed login is only logged; the activity stays open with no message to the
                // user.
                Log.e("onError", "Login attempt failed.");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, the FacebookCallback registered in setupFacebookLogin would
        // never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds 16 characters, each picked by SecureRandom from the 52 upper- and lower-case ASCII
     * letters; FacebookRegisterUserAsynkTask uses it as the random start of the generated
     * password.
     */
    private static String generatePasswordPrefix() {
        final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    public Document GetUserDetailsByMail(Context context, String EmailId) throws Throwable {

        Document oDocUser = null;
        try {
            String RequestXML = "";
            String ErrMsg = "";
            String ResponseXml = "";

            RequestXML = FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.get_student_mail) + Uri.encode(EmailId);

            FlipickHTTPService httpService = new FlipickHTTPService();

            ResponseXml = httpService.GetUserDetailByMail(RequestXML);

            XMLParser parser = new XMLParser();
            oDocUser = parser.getDomElement(ResponseXml);

            Element EL_Error = (Element) oDocUser.getElementsByTagName("Error").item(0);
            if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success")) {
                ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
                throw new Exception(ErrMsg);
            }

        } catch (Exception e) {
            throw e;
        }
        return oDocUser;
    }

    /**
     * Registers a new server account for a Facebook user the lookup did not find, using the name
     * and e-mail already copied onto user, then loads the same data as the lookup path; an empty
     * ThreadMessage afterwards means success.
     */
    class FacebookRegisterUserAsynkTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FlipickStaticData.progressMessage = "Please wait...";
            FlipickProgressBar.StartProgressBar((Activity) context);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Fields that Facebook login does not supply get fixed values before registering.
                // The password is the 16 random letters followed by a fixed six-character suffix,
                // 22 characters in all.
                user.Pincode = "123456";
                user.Password = generatePasswordPrefix() + "1234#@";
                user.MobileNo = "1234567890";

                user.Street_Address = "";
                user.City = "";
                user.State = "";
                user.Country = "";
                user.Know_about_Deatilsinfo2 = "";
                user.StudentCollegeName = "other college";
                user.StudentType = "T";

                // An empty course list is passed, so no courses are chosen at registration.
                String courseIDs = "";

                user.RegisterUserMypgmee(courseIDs, context);

                // Each step runs only if the ones before it succeeded; the first exception skips
                // the rest and leaves its message in ThreadMessage.
                FlipickIO.CreateUserRootFolder();

                user.SetUserInfo();

                FlipickHTTPService oHttpService = new FlipickHTTPService();

                Document oDocumentwelcome = oHttpService.getWelcomeScreenDetatilsFromServer(context, user);
                user.parseWelcomescreenDetails(context, oDocumentwelcome);

                Document oDocNotification = oHttpService.GetNotificationData(context, user.UserId);
                NotificationParsing oNotificationParsing = new NotificationParsing();
                oNotificationParsing.ParseNotificationListResponse(oDocNotification);
                int notification_count = oNotificationParsing.count;
                FlipickConfig.SaveNotificationcount(context, notification_count);

                SyncApplicationWithServer syncApplicationWithServer = new SyncApplicationWithServer("Downloading", null);
                // Local tables of any previous user are emptied before this user's courses and
                // assignments are downloaded into them.
                syncApplicationWithServer.deleteQuestionAttemptedTableFromDB(context);
                syncApplicationWithServer.deleteQuestionTableFromDB(context);
                syncApplicationWithServer.deleteCurriculumTableFromDB(context);
                syncApplicationWithServer.deleteTestHistoryTableFromDB(context);
                syncApplicationWithServer.deleteAssignmentTableFromDB(context);
                syncApplicationWithServer.deleteCourseTableFromDB(context);
                syncApplicationWithServer.deletePassageFromDB(context);
                syncApplicationWithServer.deleteSectionFromDB(context);

                syncApplicationWithServer.getCourseDataFromServer(context, user, null);

                syncApplicationWithServer.getAssignmentsFromServer(context, user, null);

                FlipickConfig.saveAppVirsion(context);

            } catch (Exception e) {
                // A null message is replaced with fixed text so ThreadMessage is never left empty
                // after a failure.
                if (e.getMessage() == null) {
                    FlipickStaticData.ThreadMessage = "Null pointer exception";
                } else {
                    FlipickStaticData.ThreadMessage = e.getMessage();
                }

            } catch (Throwable e) {

                if (e.getMessage() == null) {
                    FlipickStaticData.ThreadMessage = "Null pointer exception";
                } else {
                    FlipickStaticData.ThreadMessage = e.getMessage();
                }
            }

            // The return value is unused; onPostExecute decides from ThreadMessage alone.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Success is an empty ThreadMessage: the user is stored in the application, and
            // Blank_webview replaces this screen.
            if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {

                // set user details in application class
                ((FlipickApplication) getApplicationContext()).setUser(user);

                FlipickStaticData.ThreadMessage = "";
                FlipickStaticData.progressMessage = "";
                Intent oIntent = new Intent(getApplicationContext(), Blank_webview.class);
                startActivity(oIntent);
                finish();
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
            } else {
                FlipickStaticData.progressMessage = "";
                // On failure the error is shown as a toast and the activity stays open on this
                // screen.
                FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
                FlipickStaticData.ThreadMessage = "";
            }
        }

    }

    /**
     * Keeps the Graph profile values so they can be copied onto user if the server has no account
     * for this e-mail.
     */
    class GetUserDetailByMailAsync extends AsyncTask<String, Void, String> {
        String EmailId = "";
        String First_name = "";
        String Last_name = "";

        public GetUserDetailByMailAsync(String emailId, String first_name, String last_name) {
            this.EmailId = emailId;
            this.First_name = first_name;
            this.Last_name = last_name;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            FlipickStaticData.progressMessage = "Please wait ...";
            FlipickProgressBar.StartProgressBar((Activity) context);

        }


        @Override
        protected String doInBackground(String... params) {

            String s = null;
            try {

                // When offline, only the connection message is stored and no server call is made;
                // s is set to "" but the caller never reads it.
                if (!ConnectionDetector.IsInternetAvailable(context)) {
                    FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
                    s = "";
                } else {
                    // fetch the user's details from the server by e-mail..
                    try {
                        // Throws unless the server reports Success, which skips every step below;
                        // the thrown message later decides between an error toast and
                        // registration.
                        Document oDoc_AddUser = GetUserDetailsByMail(context, EmailId);

                        user.GetUserInfo();

                        user.SaveUserDatainPrefrences(oDoc_AddUser);


                        Document oDocumentwelcome = oMagentoServiceInterface.getWelcomeScreenDetatilsFromServer(context, user);
                        user.parseWelcomescreenDetails(context, oDocumentwelcome);

                        Document oDocNotification = oMagentoServiceInterface.GetNotificationData(context, user.UserId);
                        NotificationParsing oNotificationParsing = new NotificationParsing();
                        oNotificationParsing.ParseNotificationListResponse(oDocNotification);
                        int notification_count = oNotificationParsing.count;
                        FlipickConfig.SaveNotificationcount(context, notification_count);

                        SyncApplicationWithServer syncApplicationWithServer = new SyncApplicationWithServer("Downloading", null);
                        syncApplicationWithServer.deleteQuestionAttemptedTableFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deleteQuestionTableFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deleteCurriculumTableFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deleteTestHistoryTableFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deleteAssignmentTableFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deleteCourseTableFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deletePassageFromDB(FaceBookActivity.this);
                        syncApplicationWithServer.deleteSectionFromDB(FaceBookActivity.this);

                        syncApplicationWithServer.getCourseDataFromServer(FaceBookActivity.this, user, null);

                        // When a single course id is set, only that course's assignments are
                        // fetched; otherwise all of them.
                        if (FlipickStaticData.SingleCourseID != null && !FlipickStaticData.SingleCourseID.equals("")) {
                            syncApplicationWithServer.getSingleCourseAssignmentsFromServer(FaceBookActivity.this, user, null);
                        } else {
                            syncApplicationWithServer.getAssignmentsFromServer(FaceBookActivity.this, user, null);
                        }

                        // The sync status is saved as true only after every step above has
                        // finished; any exception saves it as false instead.
                        FlipickConfig.saveDataSyncStatus(FaceBookActivity.this, true);

                        FlipickConfig.saveAppVirsion(FaceBookActivity.this);

                    } catch (Exception e) {
                        FlipickConfig.saveDataSyncStatus(FaceBookActivity.this, false);
                        if (e.getMessage() == null) {
                            FlipickStaticData.ThreadMessage = "An error has occurred.";
                        } else {
                            FlipickStaticData.ThreadMessage = e.getMessage();
                        }

                    } catch (Throwable e) {
                        FlipickConfig.saveDataSyncStatus(FaceBookActivity.this, false);
                        FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
                    }
                }
            } catch (Exception e) {
                // Catches anything thrown outside the inner block, such as from the connection
                // check, with the same fallback text for a null message.
                FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty ThreadMessage means every step succeeded, so this screen closes and
            // Blank_webview opens.
            if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {

                finish();

                FlipickStaticData.ThreadMessage = "";
                FlipickStaticData.progressMessage = "";
                Intent oIntent = new Intent(getApplicationContext(), Blank_webview.class);
                startActivity(oIntent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);

            } else {

                FlipickStaticData.progressMessage = "";
                ((FlipickApplication) getApplicationContext()).disconnectFromFacebook();
                // Every failure disconnects the Facebook session first. A message containing
                // "Invalid EmailId" means the e-mail has no server account: the profile is copied
                // onto user and ThreadMessage is cleared so the registration task's own success
                // check starts empty. Any other failure is shown as a toast.
                if (FlipickStaticData.ThreadMessage.contains("Invalid EmailId")) {
                    user.FirstName = First_name;
                    user.LastName = Last_name;
                    user.Email = EmailId;
                    FlipickStaticData.ThreadMessage = "";
                    new FacebookRegisterUserAsynkTask().execute();
                } else {
                    FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
                    FlipickStaticData.ThreadMessage = "";
                }
            }
        }
    }

}
