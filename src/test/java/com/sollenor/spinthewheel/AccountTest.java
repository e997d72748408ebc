/*
 * Walks the account screens end to end: each test makes a user with newUser, drives activities,
 * dialogs and fragments by tapping and typing, then waits for a dialog, toast or next screen.
 * Results are checked in three places: the views, YoDB's stored preferences, and the server's own
 * record fetched by details, which logs in directly. YoDB's static preferences and request queue
 * are shared with the app, so a test can seed credentials before launching splash or, through
 * network, swap the queue for one whose every answer it scripts.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.android.material.navigation.NavigationView;
import com.sollenor.spinthewheel.Activity.LoginActivity;
import com.sollenor.spinthewheel.Activity.SignupActivity;
import com.sollenor.spinthewheel.Activity.SplashActivity;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.ui.MyProfile.MyProfileFragment;
import com.sollenor.spinthewheel.ui.home.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: splash and auto-login, sign up, log in, forgotten password, profile, log out, exit. */
public class AccountTest extends AppTestBase {

    /**
     * loginAs must leave the server's user_id and refferal_code in preferences and the newUser
     * name in the drawer header; newUser accounts log in with the password "secret1".
     */
    @Test
    public void splashLogsInWithStoredCredentials() {
        String email = newUser("Asha", "");
        DrawerActivity home = loginAs(email);
        JSONObject user = details(email, "secret1");
        assertEquals(user.optString("user_id"), YoDB.getPref().read("user_id", ""));
        assertEquals(user.optString("refferal_code"), YoDB.getPref().read("refferal_code", ""));
        assertEquals("Asha", header(home));
    }

    @Test
    public void splashOpensLoginWhenRefusedAndAsksForAnUpdateWhenOutdated() throws Exception {
        String email = newUser("Bina", "");
        // Splash reads these two keys; with a wrong password the server refuses and splash must
        // open login.
        YoDB.getPref().write("email_id", "", email);
        YoDB.getPref().write("password", "", "wrong12");
        next(launch(), LoginActivity.class);

        YoDB.getPref().write("password", "", "secret1");
        // A server minimum of 9.0 makes the app's version outdated, so splash shows the update
        // dialog instead of logging in.
        SERVER.setMinVersion("9.0");
        try {
            SplashActivity splash = launch();
            waitFor(() -> latestDialog() != null && latestDialog().isShowing());
            Dialog update = latestDialog();
            assertTrue(dialogText(update).contains("Please update Your App from Play Store"));
            ok(update);
            // Ok must open a VIEW intent whose data names the app's own package id, and must
            // finish splash.
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().contains("id=com.sollenor.spinthewheel"));
            assertTrue(splash.isFinishing());
        } finally {
            // Restored in finally so a failed assertion cannot leave the server refusing every
            // later login, including the version 1.0 calls that details makes.
            SERVER.setMinVersion("1.0");
        }
        // From here every request is answered by a bare {"status":"true"} with no user data, and
        // splash must still fall back to login.
        network(request -> new NetworkResponse("{\"status\":\"true\"}".getBytes()));
        next(launch(), LoginActivity.class);
    }

    @Test
    public void signUpWithReferralThenLogin() {
        String owner = newUser("Owner", "");
        JSONObject ownerDetails = details(owner, "secret1");
        // The owner's wallet before signup, to compare against the +10 referral bonus at the end.
        int coins = walletOf(ownerDetails);

        SignupActivity signup = openSignup();
        String email = "chandra" + System.nanoTime() % 1000000 + "@test.com";
        type(signup, R.id.etName, "Chandra");
        type(signup, R.id.etEmail, email);
        type(signup, R.id.etPassword, "secret1");
        type(signup, R.id.etPhone, phone());
        ((CheckBox) signup.findViewById(R.id.cbCheckReferal)).setChecked(true);
        type(signup, R.id.etReferalCode, ownerDetails.optString("refferal_code"));
        ((CheckBox) signup.findViewById(R.id.cbCheck)).setChecked(true);
        click(signup.getWindow().getDecorView(), R.id.btSignup);

        waitFor(() -> latestDialog() != null && dialogText(latestDialog()).contains("Registration Successfull"));
        ok(latestDialog());
        next(signup, LoginActivity.class);
        assertTrue(signup.isFinishing());
        assertEquals("Chandra", details(email, "secret1").optString("user_name"));
        // walletOf asks the server again, so this compares live balances.
        assertEquals(coins + 10, walletOf(ownerDetails));
    }

    @Test
    public void signUpChecksItsFormAndShowsTheServersRefusal() {
        String taken = newUser("Devi", "");
        SignupActivity signup = openSignup();
        View root = signup.getWindow().getDecorView();
        // Validation runs terms, name, email, password, then phone; each step fixes one field so
        // the next check's error can surface.
        click(root, R.id.btSignup);
        assertTrue(dialogText(latestDialog()).contains("T & C and Privacy Policy"));
        ok(latestDialog());

        ((CheckBox) signup.findViewById(R.id.cbCheck)).setChecked(true);
        assertError(signup, R.id.btSignup, R.id.etName, "Name field can't be empty");
        type(signup, R.id.etName, "Devi");
        // No dot after the @, so it is rejected.
        type(signup, R.id.etEmail, "devi@test");
        assertError(signup, R.id.btSignup, R.id.etEmail, "Please enter valid email id.");
        // Mixed case, a hyphen and a multi-part domain must pass, since the next error expected is
        // the password's.
        type(signup, R.id.etEmail, "Devi.R@mail.Test-2.co.in");
        type(signup, R.id.etPassword, "12345");
        assertError(signup, R.id.btSignup, R.id.etPassword, "at least 6 characters");
        // A registered email passes every local check; only the server refuses it, at the end of
        // this test.
        type(signup, R.id.etEmail, taken);
        type(signup, R.id.etPassword, "secret1");
        assertError(signup, R.id.btSignup, R.id.etPhone, "Phone number should be 10 digit");

        // The T & C link opens the same dialog the unticked box showed; its close icon dismisses
        // it.
        click(root, R.id.tvTC);
        Dialog terms = latestDialog();
        assertTrue(dialogText(terms).contains("T & C and Privacy Policy"));
        click(terms.getWindow().getDecorView(), R.id.ivClose);
        assertFalse(terms.isShowing());

        CheckBox referral = signup.findViewById(R.id.cbCheckReferal);
        referral.setChecked(true);
        assertEquals(View.VISIBLE, signup.findViewById(R.id.etReferalCode).getVisibility());
        referral.setChecked(false);
        assertEquals(View.GONE, signup.findViewById(R.id.etReferalCode).getVisibility());

        // A valid phone clears the last local error, so this tap reaches the server.
        type(signup, R.id.etPhone, phone());
        click(root, R.id.btSignup);
        waitFor(() -> dialogText(latestDialog()).contains("Registration Failed"));
        assertTrue(dialogText(latestDialog()).contains("Email already registered"));
    }

    @Test
    public void logInStoresTheUserAndOpensHome() {
        String email = newUser("Esha", "");
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "secret1");
        click(login.getWindow().getDecorView(), R.id.btLogin);
        DrawerActivity home = next(login, DrawerActivity.class);
        // A successful login stores the id, the email and the plain password, the same keys splash
        // reads for auto-login in the second test.
        assertEquals("Login Success.", latestToast());
        assertEquals(details(email, "secret1").optString("user_id"), YoDB.getPref().read("user_id", ""));
        assertEquals(email, YoDB.getPref().read("email_id", ""));
        assertEquals("secret1", YoDB.getPref().read("password", ""));
        assertEquals("Esha", header(home));
    }

    @Test
    public void logInChecksItsFormRefusesAWrongPasswordAndTogglesThePassword() {
        String email = newUser("Farah", "");
        LoginActivity login = next(launch(), LoginActivity.class);
        assertError(login, R.id.btLogin, R.id.etEmail, "Email field can't be empty");
        // farah.test.com has no @; the mixed-case hyphenated address after it must pass the email
        // check.
        type(login, R.id.etEmail, "farah.test.com");
        assertError(login, R.id.btLogin, R.id.etEmail, "Please enter valid email id.");
        type(login, R.id.etEmail, "Farah@mail.Test-2.co.in");
        type(login, R.id.etPassword, "12345");
        assertError(login, R.id.btLogin, R.id.etPassword, "at least 6 characters");
        type(login, R.id.etEmail, email);

        // A wrong password of valid length reaches the server, whose refusal must leave no user_id
        // stored.
        type(login, R.id.etPassword, "secret2");
        click(login.getWindow().getDecorView(), R.id.btLogin);
        waitFor(() -> latestDialog() != null && dialogText(latestDialog()).contains("Login Failed"));
        assertTrue(dialogText(latestDialog()).contains("Invalid email or password"));
        assertEquals("", YoDB.getPref().read("user_id", ""));

        // ivPassword flips the field between the hidden and shown transformation on each tap.
        EditText password = login.findViewById(R.id.etPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login.getWindow().getDecorView(), R.id.ivPassword);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login.getWindow().getDecorView(), R.id.ivPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgottenPasswordIsResetWithTheOtp() {
        String email = newUser("Gita", "");
        // The phone the server holds for this user, used to request the OTP.
        String phone = details(email, "secret1").optString("mobile");
        LoginActivity login = next(launch(), LoginActivity.class);
        Dialog otpSheet = askForOtp(login, phone);
        assertEquals("you will get OTP via message", latestToast());
        // otpFor reads the code the server issued for this phone.
        type(otpSheet, R.id.etOTP, SERVER.otpFor(phone));
        type(otpSheet, R.id.etNewPWD, "newpass1");
        click(otpSheet.getWindow().getDecorView(), R.id.btPWDPhone);
        waitFor(() -> dialogText(latestDialog()).contains("You have successfully changed Password."));
        assertFalse(otpSheet.isShowing());

        // The old password must now be refused and the new one accepted.
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "secret1");
        click(login.getWindow().getDecorView(), R.id.btLogin);
        waitFor(() -> dialogText(latestDialog()).contains("Login Failed"));
        type(login, R.id.etPassword, "newpass1");
        click(login.getWindow().getDecorView(), R.id.btLogin);
        next(login, DrawerActivity.class);
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownPhoneAndAWrongOtp() {
        String email = newUser("Hema", "");
        String phone = details(email, "secret1").optString("mobile");
        LoginActivity login = next(launch(), LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.btForgotPWD);
        Dialog phoneSheet = latestDialog();
        // "1234" is not a registered number: a toast appears and the sheet stays open.
        type(phoneSheet, R.id.etPWDPhone, "1234");
        click(phoneSheet.getWindow().getDecorView(), R.id.btPWDPhone);
        waitFor(() -> "This mobile number is not registered".equals(latestToast()));
        assertTrue(phoneSheet.isShowing());
        click(phoneSheet.getWindow().getDecorView(), R.id.tvClose);

        Dialog otpSheet = askForOtp(login, phone);
        // A wrong OTP is refused with a toast and the sheet stays open.
        type(otpSheet, R.id.etOTP, "000000");
        type(otpSheet, R.id.etNewPWD, "newpass1");
        click(otpSheet.getWindow().getDecorView(), R.id.btPWDPhone);
        waitFor(() -> "Invalid OTP".equals(latestToast()));
        assertTrue(otpSheet.isShowing());
        // details still logs in with "secret1", proving the rejected OTP left the password
        // unchanged.
        details(email, "secret1");
    }

    @Test
    public void forgottenPasswordLeavesNoSpinnerAfterADoubleTapOrAFailedRequest() throws Exception {
        String phone = details(newUser("Mina", ""), "secret1").optString("mobile");
        LoginActivity login = next(launch(), LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.btForgotPWD);
        Dialog phoneSheet = latestDialog();
        type(phoneSheet, R.id.etPWDPhone, "1234");
        click(phoneSheet.getWindow().getDecorView(), R.id.btPWDPhone);
        // The spinner is the dialog the first tap opened; the second tap fires while that request
        // is still pending.
        Dialog spinner = latestDialog();
        click(phoneSheet.getWindow().getDecorView(), R.id.btPWDPhone);
        // Each tap's request ends in its own toast; after both, no spinner may remain.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(spinner.isShowing());
        click(phoneSheet.getWindow().getDecorView(), R.id.tvClose);

        Dialog otpSheet = askForOtp(login, phone);
        // Every request now fails with a NoConnectionError that carries no response, so
        // CustomRequest reports its network-error fallback.
        network(request -> {
            throw new NoConnectionError();
        });
        failsVisibly(otpSheet);
        // Only URLs ending in get_otp reach the server over real HTTP; the OTP sheet's submit must
        // still fail visibly with a correct OTP typed.
        Network server = new BasicNetwork(new HurlStack());
        network(request -> {
            if (request.getUrl().endsWith("get_otp")) return server.performRequest(request);
            throw new NoConnectionError();
        });
        type(otpSheet, R.id.etOTP, SERVER.otpFor(phone));
        failsVisibly(otpSheet);
        click(otpSheet.getWindow().getDecorView(), R.id.tvClose);
        // The phone sheet, reopened with the network still down, must fail in the same way.
        click(login.getWindow().getDecorView(), R.id.btForgotPWD);
        failsVisibly(latestDialog());
    }

    @Test
    public void tapSoundsAreReleasedAndLeavingClosesTheConfirmDialogs() {
        // Sounds on, so taps create players that must later be released.
        YoDB.getPref().write("gsound", "", "ON");
        LoginActivity login = next(launch(), LoginActivity.class);
        // These taps start each screen's click player, which must be released once the screen
        // goes.
        click(login.getWindow().getDecorView(), R.id.btLogin);
        click(login.getWindow().getDecorView(), R.id.btRegister);
        SignupActivity signup = next(login, SignupActivity.class);
        click(signup.getWindow().getDecorView(), R.id.btSignup);

        String email = newUser("Nita", "");
        DrawerActivity home = loginAs(email);
        idle(1000);
        Fragment logoutNo = openDrawerItem(home, R.id.nav_logout);
        click(latestDialog().getWindow().getDecorView(), R.id.btNo);
        // Back on home opens the exit confirmation; No the first time, then Yes on the second.
        home.onBackPressed();
        click(latestDialog().getWindow().getDecorView(), R.id.btNo);
        home.onBackPressed();
        Dialog exit = latestDialog();
        click(exit.getWindow().getDecorView(), R.id.btYes);

        DrawerActivity again = loginAs(email);
        Fragment logoutYes = openDrawerItem(again, R.id.nav_logout);
        Dialog logout = latestDialog();
        click(logout.getWindow().getDecorView(), R.id.btYes);
        // SoundHelper releases a still-playing player only when its clip ends, so the test idles
        // before reading the states.
        idle(300);
        assertFalse(exit.isShowing());
        assertFalse(logout.isShowing());
        // Each pair names a screen and its player field; all six must be in END, the state after
        // release.
        Object[][] players = {{login, "mplayerBack"}, {signup, "mplayerBack"}, {home, "mplayer_quit_no"},
                {home, "mplayer_quit_yes"}, {logoutNo, "mplayer_quit_no"}, {logoutYes, "mplayer_quit_yes"}};
        for (Object[] player : players) {
            assertEquals(player[0] + " " + player[1], State.END, playerState(player[0], (String) player[1]));
        }
    }

    @Test
    public void profileEditIsSavedStoredAndShown() {
        String email = newUser("Indu", "");
        DrawerActivity home = loginAs(email);
        Fragment profile = openDrawerItem(home, R.id.nav_my_profile);
        assertTrue(profile instanceof MyProfileFragment);
        View view = profile.getView();
        assertEquals("Indu", text(view, R.id.tvName));
        assertEquals(email, text(view, R.id.tvEmail));
        assertEquals(YoDB.getPref().read("mobile", ""), text(view, R.id.tvPhone));

        // Each edit goes through a field dialog; after submit, the header, preferences and server
        // record must all show the new values.
        edit(view, R.id.tvName, "Indu Rao");
        edit(view, R.id.tvFatherName, "Ravi Rao");
        edit(view, R.id.tvAddress, "12 Lake Road");
        assertEquals("Indu Rao", text(view, R.id.tvName));
        click(view, R.id.btSubmit);
        waitFor(() -> "Update Successful.".equals(latestToast()));
        assertEquals("Indu Rao", YoDB.getPref().read("user_name", ""));
        assertEquals("Ravi Rao", YoDB.getPref().read("father_name", ""));
        assertEquals("12 Lake Road", YoDB.getPref().read("address", ""));
        assertEquals("Indu Rao", header(home));
        JSONObject saved = details(email, "secret1");
        assertEquals("Indu Rao", saved.optString("user_name"));
        assertEquals("Ravi Rao", saved.optString("father_name"));
        assertEquals("12 Lake Road", saved.optString("address"));
    }

    @Test
    public void profileAnsweredAfterTheScreenIsLeftIsStillStored() {
        DrawerActivity home = loginAs(newUser("Mira", ""));
        Fragment profile = openDrawerItem(home, R.id.nav_my_profile);
        edit(profile.getView(), R.id.tvName, "Mira Das");
        synchronized (SERVER) { // a slow server: it answers only after the screen has gone
            // Inside the lock, home replaces the profile fragment and assertNull confirms it has
            // detached before any answer can arrive.
            click(profile.getView(), R.id.btSubmit);
            openDrawerItem(home, R.id.nav_home);
            idle(500);
            assertNull(profile.getActivity());
        }
        // The late answer must still update preferences even though its fragment is gone.
        waitFor(() -> "Mira Das".equals(YoDB.getPref().read("user_name", "")));
        idle(100);
    }

    @Test
    public void profileEditCancelKeepsTheTextAndAnEmptyNameIsNotSent() {
        String email = newUser("Jaya", "");
        DrawerActivity home = loginAs(email);
        View view = openDrawerItem(home, R.id.nav_my_profile).getView();
        click(view, R.id.tvName);
        Dialog dialog = latestDialog();
        type(dialog, R.id.etName, "Other");
        click(dialog.getWindow().getDecorView(), R.id.btCancel);
        assertFalse(dialog.isShowing());
        assertEquals("Jaya", text(view, R.id.tvName));

        // Spaces alone count as an empty name: a toast appears, nothing is sent, and after idling
        // the server and header still show Jaya.
        edit(view, R.id.tvName, "   ");
        click(view, R.id.btSubmit);
        assertEquals("Name field can't be empty, Please enter your name.", latestToast());
        idle(500);
        assertEquals("Jaya", details(email, "secret1").optString("user_name"));
        assertEquals("Jaya", header(home));
    }

    @Test
    public void logOutAsksThenClearsTheUserAndReturnsToLogin() {
        String email = newUser("Kavi", "");
        DrawerActivity home = loginAs(email);
        idle(1000);
        openDrawerItem(home, R.id.nav_logout);
        Dialog confirm = latestDialog();
        // No closes the dialog and leaves home and the stored user_id in place.
        click(confirm.getWindow().getDecorView(), R.id.btNo);
        idle(1000);
        assertFalse(confirm.isShowing());
        assertTrue(currentFragment(home) instanceof HomeFragment);
        assertNotEquals("", YoDB.getPref().read("user_id", ""));

        openDrawerItem(home, R.id.nav_logout);
        click(latestDialog().getWindow().getDecorView(), R.id.btYes);
        assertTrue(home.isFinishing());
        // Yes must clear these five keys, then splash opens.
        for (String key : new String[]{"user_id", "user_name", "email_id", "mobile", "refferal_code"}) {
            assertEquals(key, "", YoDB.getPref().read(key, ""));
        }
        SplashActivity splash = next(home, SplashActivity.class);
        // Splash waits before moving on; with the user keys cleared it must end on login.
        idle(15000);
        next(splash, LoginActivity.class);
    }

    @Test
    public void backAsksBeforeLeaving() {
        DrawerActivity home = loginAs(newUser("Lata", ""));
        // Back never leaves directly: No keeps home open, Yes finishes it.
        home.onBackPressed();
        Dialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.getWindow().getDecorView(), R.id.btNo);
        assertFalse(confirm.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        click(latestDialog().getWindow().getDecorView(), R.id.btYes);
        assertTrue(home.isFinishing());
    }

    // ---- helpers ----

    /** Puts a stand-in network under the app's request queue: every request gets what it answers. */
    private static void network(Network answer) throws ReflectiveOperationException {
        // Reflection on YoDB's private static field; the name must match it exactly, and set(null)
        // works because the field is static.
        java.lang.reflect.Field queue = YoDB.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // NoCache keeps earlier answers from being replayed, and start() launches the dispatchers
        // without which queued requests never run.
        RequestQueue stub = new RequestQueue(new NoCache(), answer);
        stub.start();
        queue.set(null, stub);
    }

    /** Taps the sheet's button with the network down: the spinner goes and the failure is shown. */
    private static void failsVisibly(Dialog sheet) {
        // Counting first means only a toast from this tap ends the wait.
        int toasts = ShadowToast.shownToastCount();
        click(sheet.getWindow().getDecorView(), R.id.btPWDPhone);
        // Read right after the tap, latestDialog is the spinner that tap opened.
        Dialog spinner = latestDialog();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Network error, please try again.", latestToast());
        assertFalse(spinner.isShowing());
    }

    private static SignupActivity openSignup() {
        LoginActivity login = next(launch(), LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.btRegister);
        return next(login, SignupActivity.class);
    }

    /** Login's "Forgot" → phone sheet → FORGOT_PASS; returns the OTP sheet that follows. */
    private static Dialog askForOtp(LoginActivity login, String phone) {
        click(login.getWindow().getDecorView(), R.id.btForgotPWD);
        Dialog phoneSheet = latestDialog();
        type(phoneSheet, R.id.etPWDPhone, phone);
        click(phoneSheet.getWindow().getDecorView(), R.id.btPWDPhone);
        // The phone sheet closes only once FORGOT_PASS accepts the number; for an unknown one it
        // stays open, as tested above.
        waitFor(() -> !phoneSheet.isShowing());
        Dialog otpSheet = latestDialog();
        assertTrue(otpSheet.isShowing());
        // The title tells the OTP sheet apart from other dialogs such as the spinner.
        assertEquals("Enter OTP", text(otpSheet.getWindow().getDecorView(), R.id.tvTitle));
        return otpSheet;
    }

    /** Taps a profile field, types into the edit dialog and presses Ok. */
    private static void edit(View profile, int field, String value) {
        click(profile, field);
        Dialog dialog = latestDialog();
        // Every profile field's dialog uses etName as its input, whatever the field.
        type(dialog, R.id.etName, value);
        click(dialog.getWindow().getDecorView(), R.id.btOk);
    }

    /** Presses an alert dialog's positive button (Ok), whose tap goes through the main looper. */
    private static void ok(Dialog dialog) {
        // button1 is AlertDialog's positive button; idle lets the work the tap posted to the
        // looper run.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(100);
    }

    private static void assertError(android.app.Activity activity, int button, int field, String error) {
        click(activity.getWindow().getDecorView(), button);
        CharSequence shown = ((EditText) activity.findViewById(field)).getError();
        // The failure message names the field id and the shown error; contains allows longer
        // wording.
        assertTrue(field + ": " + shown, shown != null && shown.toString().contains(error));
    }

    private static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private static String header(DrawerActivity home) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer's first header view holds the user's name.
        return text(drawer.getHeaderView(0), R.id.tvName);
    }

    /** Every text shown in a dialog, joined. */
    private static String dialogText(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // EditText and Button extend TextView, so typed text and button labels are collected too,
        // in depth-first order of the view tree.
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    private static JSONObject details(String email, String password) {
        // Logs in directly with version "1.0"; a refused login fails the test with the whole
        // answer as its message, and optJSONObject gives null if user_details is missing.
        JSONObject answer = call("login", "email_id", email, "password", password, "version", "1.0");
        assertEquals(answer.toString(), "true", answer.optString("status"));
        return answer.optJSONObject("user_details");
    }

    private static int walletOf(JSONObject user) {
        // A missing or non-integer wallet_amount makes parseInt throw NumberFormatException; a
        // missing data object throws NullPointerException.
        return Integer.parseInt(call("get_bonus_wallet", "user_id", user.optString("user_id"))
                .optJSONObject("data").optString("wallet_amount"));
    }

    private static String phone() {
        // The remainder lies strictly between -999999999 and 999999999, so the result always has
        // ten digits; e.g. 123456789 gives 8123456789, which passes signup's ten-digit rule.
        return String.valueOf(8000000000L + System.nanoTime() % 999999999L);
    }
}
