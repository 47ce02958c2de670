/*
 * Tests the splash screen's start-up login for each kind of stored user, plus e-mail login,
 * registration, password reset and Google sign-in. Users are written to and read back from
 * "userAuth" in Paper storage. Screens are driven by clicks or by their click methods. Outcomes
 * are read from the next started activity, the toasts, the indicator colors and the stored user.
 * Server-backed steps are awaited through waitForNext or waitForToast, and several failing
 * start-up paths are still expected to go on to InfoDownload.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galranor.ieltsapp.objects.AuthUser;
import com.galranor.ieltsapp.objects.UserModel;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import io.paperdb.Paper;

public class SignInTest extends AppTest {

    private static Activity startWithStoredUser(AuthUser user) {
        // The user is stored before the splash screen opens, because the splash reads it at start.
        Paper.book().write("userAuth", user);
        return open(SplashActivity.class);
    }

    private static AuthUser userWithModel() {
        AuthUser user = new AuthUser();
        // A model is attached so each test can set its mail, password, type or tokens directly.
        user.userModel = new UserModel();
        return user;
    }

    private static AuthUser stored() {
        return Paper.book().read("userAuth");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static int colorOf(Activity screen, int id) {
        // The cast expects plain color backgrounds on the indicators; any other background would
        // throw here.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    // Start

    @Test
    public void startWithMailUserLogsInAndStoresReplyWithPassword() throws Exception {
        signIn("start@example.com");

        Activity splash = open(SplashActivity.class);

        assertStarts(InfoDownload.class, waitForNext(splash));
        // The stored reply keeps the password next to the mail the login used.
        assertEquals("secret", stored().userModel.password);
        assertEquals("start@example.com", stored().userModel.mail);
    }

    @Test
    public void startWithMailUserGoesOnWhenLoginFails() {
        AuthUser user = userWithModel();
        user.userModel.mail = "nobody@example.com";
        user.userModel.password = "wrong";

        assertStarts(InfoDownload.class, waitForNext(startWithStoredUser(user)));
        // A refused login still leads to InfoDownload and leaves the stored password untouched.
        assertEquals("wrong", stored().userModel.password);
    }

    @Test
    public void startWithMailUserStoredWithoutAuthTypeOpensAuthScreen() {
        AuthUser user = userWithModel();
        user.userModel.mail = "typeless@example.com";
        user.userModel.password = "secret";
        user.userModel.authType = null;

        // With no auth type, no login is attempted and AuthScreen starts at once, so there is no
        // wait.
        assertStarts(AuthScreen.class, shadowOf(startWithStoredUser(user)).getNextStartedActivity());
    }

    @Test
    public void startWithFacebookUserSendsTokenAndStoresFacebookUser() {
        AuthUser user = userWithModel();
        user.userModel.authType = "facebook";
        // A Facebook user is logged in with its stored token, and the reply is stored with the
        // "facebook" type.
        user.userModel.fbToken = "fb-token-1";

        assertStarts(InfoDownload.class, waitForNext(startWithStoredUser(user)));
        assertEquals("facebook", stored().userModel.authType);
    }

    @Test
    public void startWithSignedInGoogleUserFetchesUserByToken() throws Exception {
        AuthUser user = googleUser("google-start");
        // The stored user and the signed-in Google account share one token, and the user fetched
        // by that token must keep the same id.
        googleSignedIn("google-start");

        assertStarts(InfoDownload.class, waitForNext(open(SplashActivity.class)));
        assertEquals("google", stored().userModel.authType);
        assertEquals(user.userModel.id, stored().userModel.id);
    }

    @Test
    public void startWithGoogleUserGoesOnWhenServerRefusesToken() {
        AuthUser user = userWithModel();
        // A token the server refuses shows "Server error." but the app still moves on.
        user.token = "expired";
        googleSignedIn("google-expired");

        assertStarts(InfoDownload.class, waitForNext(startWithStoredUser(user)));
        assertEquals("Server error.", toast());
    }

    // E-mail login

    @Test
    public void mailLoginStoresDefaultUserAndOpensDownload() throws Exception {
        signIn("Login@Mail.Example.com");
        // The stored user is deleted after signIn, so anything stored afterwards comes from this
        // login, with type "default".
        Paper.book().delete("userAuth");
        AuthScreen auth = open(AuthScreen.class);

        auth.findViewById(R.id.btn_email_login).performClick();
        auth.findViewById(R.id.btn_already_have).performClick();
        type(auth, R.id.edit_mail, "Login@Mail.Example.com");
        type(auth, R.id.edit_pass, "secret");
        auth.findViewById(R.id.btn_login).performClick();

        assertStarts(InfoDownload.class, waitForNext(auth));
        assertEquals("default", stored().userModel.authType);
        assertEquals("secret", stored().userModel.password);
    }

    @Test
    public void mailLoginRefusesBadInputAndWrongCredentials() {
        AuthScreen auth = open(AuthScreen.class);
        auth.emailLoginClick();
        auth.alreadyHaveClick(null);
        int error = auth.getResources().getColor(R.color.colorError);

        // Checks run in this order: mail format, then an empty password. Each failure gives its
        // own toast and colors its own indicator with colorError.
        type(auth, R.id.edit_mail, "not-a-mail");
        auth.defaultLoginClick(null);
        assertEquals("email address is incorrect", toast());
        assertEquals(error, colorOf(auth, R.id.indicator_mail));

        type(auth, R.id.edit_mail, "someone@example.com");
        auth.defaultLoginClick(null);
        assertEquals("password field is empty", toast());
        assertEquals(error, colorOf(auth, R.id.indicator_pass));

        type(auth, R.id.edit_pass, "wrong");
        auth.defaultLoginClick(null);
        // Wrong credentials are refused by the server; the mail indicator turns to the error color
        // and nothing is stored. The expected toast ends with a space.
        waitForToast("Your email address or password are incorrect ");
        assertEquals(error, colorOf(auth, R.id.indicator_mail));
        assertNull(stored());
    }

    @Test
    public void backStepsOutOfEachLoginState() {
        AuthScreen auth = open(AuthScreen.class);
        auth.emailLoginClick();
        auth.alreadyHaveClick(null);

        // Back from the password form returns to the new-or-existing choice. img_back returns to
        // the provider buttons, and backClick at that level finishes the screen.
        auth.onBackPressed();
        assertEquals(View.GONE, auth.findViewById(R.id.frame_mail).getVisibility());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.btn_already_have).getVisibility());

        auth.findViewById(R.id.img_back).performClick();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.btn_google).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.btn_new_user).getVisibility());

        auth.backClick(null);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void termsAndPrivacyAreLinks() {
        AuthScreen auth = open(AuthScreen.class);
        TextView terms = auth.findViewById(R.id.tv_terms);

        Set<String> links = new HashSet<>();
        // Every URLSpan in the terms text is collected, and containsAll lets other links exist as
        // well.
        for (URLSpan link : ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)) {
            links.add(link.getURL());
        }
        assertTrue(links.containsAll(Arrays.asList("https://site.example/ISA_terms_of_use.html",
                "https://site.example/isa_privacy_policy_googleplay.html")));
    }

    // Registration

    @Test
    public void registrationCreatesAccountAndOpensDownloadAfterMailAlert() {
        AuthScreen auth = open(AuthScreen.class);
        auth.findViewById(R.id.btn_email_login).performClick();
        auth.findViewById(R.id.btn_new_user).performClick();
        // The registration screen is opened from the intent AuthScreen actually started.
        RegistrationScreen registration = open(RegistrationScreen.class, shadowOf(auth).getNextStartedActivity());

        type(registration, R.id.edit_mail, "new@example.com");
        type(registration, R.id.edit_pass, "pw1");
        type(registration, R.id.edit_pass_confirm, "pw1");
        type(registration, R.id.edit_name, "Newbie");
        registration.registrationClick(null);

        waitForToast("Your account has been created");
        assertEquals("Newbie", stored().userModel.userName);
        // After the success toast and the stored name, the mail alert must be confirmed with OK
        // before InfoDownload starts.
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btn_ok).performClick();
        assertStarts(InfoDownload.class, shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void registrationRefusesEachBadField() throws Exception {
        RegistrationScreen registration = open(RegistrationScreen.class);
        // Each row holds mail, password, confirmation, name and the expected toast. Each row has
        // exactly one bad field, and the rows follow the screen's check order; a one-letter name
        // counts as bad.
        String[][] cases = {
                {"bad", "pw", "pw", "Name", "email address is incorrect"},
                {"a@example.com", "", "", "Name", "password field is empty"},
                {"a@example.com", "pw", "other", "Name", "password mismatch error"},
                {"a@example.com", "pw", "pw", "N", "username field incorrect"},
        };
        for (String[] c : cases) {
            type(registration, R.id.edit_mail, c[0]);
            type(registration, R.id.edit_pass, c[1]);
            type(registration, R.id.edit_pass_confirm, c[2]);
            type(registration, R.id.edit_name, c[3]);
            registration.registrationClick(null);
            // The toast is read right after the click, so these checks are synchronous.
            assertEquals(c[4], toast());
        }

        signIn("taken@example.com");
        // The mail is already registered by signIn, and the stored user is deleted so that a null
        // afterwards proves the refused registration stored nothing. The password fields still
        // hold the last row's values.
        Paper.book().delete("userAuth");
        type(registration, R.id.edit_mail, "taken@example.com");
        type(registration, R.id.edit_name, "Name");
        registration.registrationClick(null);
        waitForToast("You email address or password are incorrect");
        assertNull(stored());
    }

    // Password reset

    @Test
    public void passwordResetForKnownMailAsksToCheckMail() throws Exception {
        signIn("Forgot@Mail.Example.com");
        AuthScreen auth = open(AuthScreen.class);
        auth.findViewById(R.id.btn_email_login).performClick();
        auth.findViewById(R.id.btn_already_have).performClick();
        auth.findViewById(R.id.text_forgot).performClick();
        // The reset screen opens from the intent started by the "forgot" link.
        RestorePasswordScreen restore = open(RestorePasswordScreen.class, shadowOf(auth).getNextStartedActivity());

        type(restore, R.id.edit_mail, "Forgot@Mail.Example.com");
        restore.restoreClick(null);

        waitForToast("Please check your email");
    }

    @Test
    public void passwordResetRefusesUnknownAndInvalidMail() {
        RestorePasswordScreen restore = open(RestorePasswordScreen.class);

        type(restore, R.id.edit_mail, "bad mail");
        restore.restoreClick(null);
        // A bad format is refused locally at once; an unknown mail goes to the server and comes
        // back as "Error".
        assertEquals("email address is incorrect", toast());

        type(restore, R.id.edit_mail, "unknown@example.com");
        restore.restoreClick(null);
        waitForToast("Error");
    }

    // Google sign-in

    private static Intent googleResult(String idToken) {
        // The result data carries an account with the given id token and a success status, even
        // when the token is null.
        return new Intent().putExtra("googleSignInAccount", googleAccount(idToken))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static Intent signInIntent(Activity auth) {
        // The plain started-activity entry is removed first. The intent started for a result is
        // then returned, because receiveResult needs it to route the reply.
        shadowOf(auth).getNextStartedActivity();
        return shadowOf(auth).getNextStartedActivityForResult().intent;
    }

    @Test
    public void googleSignInSendsIdTokenAndStoresGoogleUser() {
        AuthScreen auth = open(AuthScreen.class);
        auth.findViewById(R.id.btn_google).performClick();
        Intent signIn = signInIntent(auth);

        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK, googleResult("google-id-1"));

        assertStarts(InfoDownload.class, waitForNext(auth));
        assertEquals("google", stored().userModel.authType);
    }

    @Test
    public void googleSignInCancelledOrRefusedShowsError() {
        AuthScreen auth = open(AuthScreen.class);
        auth.googleLoginClick();
        Intent signIn = signInIntent(auth);
        // A cancelled result shows the Google error toast without any server call.
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Google authentication error.", toast());

        auth.googleLoginClick();
        // The same request intent is reused for the second attempt. A null token reaches the
        // server, which answers 400, and nothing is stored.
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK, googleResult(null));
        waitForToast("Server error 400 : Bad Request");
        assertNull(stored());
    }
}
