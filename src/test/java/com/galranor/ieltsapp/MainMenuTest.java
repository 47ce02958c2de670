/*
 * Tests MainActivity for a signed-in user: the header and each navigation target, the share,
 * social and policy links, the sliding menu, the push switch, and the add-mail panel for Google
 * users. It also covers sign-out, account deletion with its confirm and error dialogs, unlocking
 * sections for premium accounts, and the rate dialog. Users come from AppTest's signIn or
 * googleUser, which register on the backend and write userAuth.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.galranor.ieltsapp.objects.AuthUser;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.paperdb.Paper;

public class MainMenuTest extends AppTest {
    /**
     * The info dialog's class name is the tag under which its fragment is found.
     */
    private static final String INFO_DIALOG = "com.galranor.ieltsapp.dialogs.InfoAlertDialog";

    /**
     * Returns the activity the click started, or null if it started none.
     */
    private static Intent click(MainActivity main, View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Idling commits pending fragment transactions before the lookup. If no dialog fragment has
     * this tag, the call throws.
     */
    private static View dialogView(MainActivity main, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    @Test
    public void menuShowsUserAndOpensEachScreen() throws Exception {
        AuthUser user = signIn("menu@example.com");
        MainActivity main = open(MainActivity.class);

        // The name line is followed by "id" and the user's id on the server.
        assertEquals("Tester\nid" + user.userModel.id, text(main, R.id.name_text));
        assertEquals("Version 2.51", text(main, R.id.bottom_text));
        // Part 1 opens TeachScreen with section 1. Part 2 has its own screen. Part 3 is checked
        // only for its section extra, 3.
        Intent part1 = click(main, main.findViewById(R.id.section_number1));
        assertStarts(TeachScreen.class, part1);
        assertEquals(1, part1.getIntExtra("section", 0));
        assertStarts(TeachScreenSection2.class, click(main, main.findViewById(R.id.section_number2)));
        assertEquals(3, click(main, main.findViewById(R.id.section_number3)).getIntExtra("section", 0));
        // The bookmarks click is handled by the parent of the text view.
        assertStarts(BookmarksActivity.class, click(main, (View) main.findViewById(R.id.bookmarks_text).getParent()));
        assertStarts(BuyScreen.class, click(main, main.findViewById(R.id.buy_button)));
        assertStarts(InfoScreen.class, click(main, main.findViewById(R.id.info_button)));
        assertStarts(PromocodeActivity.class, click(main, main.findViewById(R.id.promocode_text)));
    }

    @Test
    public void shareSocialAndPolicyOpenTheirPages() throws Exception {
        signIn("share@example.com");
        MainActivity main = open(MainActivity.class);

        main.shareClick(null);
        // Sharing goes through a chooser, and the shared text carries the app's title.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("IELTS Speaking Assistant"));
        View menu = main.findViewById(R.id.sliding_menu);
        // The social links are found by their view tags inside the sliding menu.
        assertEquals("https://mobile.twitter.com/example_account", click(main, menu.findViewWithTag("twitter")).getDataString());
        assertTrue(click(main, menu.findViewWithTag("google")).getDataString().startsWith("https://plus.google.com/"));
        assertTrue(click(main, menu.findViewWithTag("facebook")).getDataString().startsWith("https://m.facebook.com/"));
        assertEquals("http://privacy.example/isa_privacy_policy_googleplay.html",
                click(main, main.findViewById(R.id.policy_text)).getDataString());
    }

    @Test
    public void menuButtonOpensSlidingMenuWithShade() throws Exception {
        signIn("slide@example.com");
        MainActivity main = open(MainActivity.class);

        main.menuClick(null);

        assertEquals(View.VISIBLE, main.findViewById(R.id.sliding_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bg_shadow).getVisibility());
    }

    @Test
    public void pushSwitchStoresChoiceAndSuppressesMessages() throws Exception {
        signIn("push@example.com");
        MainActivity main = open(MainActivity.class);
        // Messages are not suppressed before the switch is turned off.
        assertFalse(FirebaseInAppMessaging.getInstance().areMessagesSuppressed());

        ((SwitchCompat) main.findViewById(R.id.push_switch)).setChecked(false);

        // Turning the switch off stores false under "push", whose absent default is true; a new
        // screen reads it back as unchecked.
        assertFalse(Paper.book().read("push", true));
        assertTrue(FirebaseInAppMessaging.getInstance().areMessagesSuppressed());
        assertFalse(((SwitchCompat) open(MainActivity.class).findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void addMailPanelSendsMailOfSignedInUser() throws Exception {
        // googleUser marks the user as a Google user, and for that user the add-mail panel starts
        // visible.
        AuthUser user = googleUser("add-mail");
        MainActivity main = open(MainActivity.class);
        View panel = main.findViewById(R.id.sliding_add_mail);
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((EditText) main.findViewById(R.id.edit_mail)).setText("added@example.com");
        main.sendMailClick(null);

        // The panel hides only after the backend replies, and a dialog then shows. The server
        // record now holds the mail and an isProfileFull value of 1.
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AuthUser onServer = backend().getUser(user.token).execute().body();
        assertEquals("added@example.com", onServer.userModel.mail);
        assertEquals(1, onServer.userModel.isProfileFull);
    }

    @Test
    public void addMailPanelRefusesBadMailClosesAndShowsOnce() throws Exception {
        googleUser("add-mail-2");
        MainActivity main = open(MainActivity.class);

        ((EditText) main.findViewById(R.id.edit_mail)).setText("not a mail");
        main.sendMailClick(null);
        // Invalid text is refused with a toast.
        assertEquals("Email address is incorrect", toast());

        main.closeMailClick(null);
        assertEquals(View.GONE, main.findViewById(R.id.sliding_add_mail).getVisibility());
        // Closing is remembered: a new screen keeps the panel hidden.
        assertEquals(View.GONE, open(MainActivity.class).findViewById(R.id.sliding_add_mail).getVisibility());
    }

    @Test
    public void signOutClearsUserAndOpensAuthScreen() throws Exception {
        signIn("out@example.com");
        MainActivity main = open(MainActivity.class);

        main.exitClick(null);

        assertStarts(AuthScreen.class, shadowOf(main).getNextStartedActivity());
        // Sign-out keeps a userAuth entry but with a null userModel, so this read itself is not
        // null.
        assertNull(Paper.book().<AuthUser>read("userAuth").userModel);
    }

    @Test
    public void signOutOfGoogleUserSignsOutOfGoogleFirst() throws Exception {
        googleUser("out-google");
        // The account is put into Google's sign-in store. Its sign-out finishes later, so the next
        // screen is awaited, after which no last account remains.
        googleSignedIn("out-google");
        MainActivity main = open(MainActivity.class);

        main.exitClick(null);

        assertStarts(AuthScreen.class, waitForNext(main));
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
    }

    @Test
    public void deleteAccountAfterYesRemovesItOnServer() throws Exception {
        AuthUser user = signIn("delete@example.com");
        MainActivity main = open(MainActivity.class);

        main.deleteAccountClick(null);
        dialogView(main, "QuestionAlertDialog", R.id.btn_yes).performClick();

        assertStarts(AuthScreen.class, waitForNext(main));
        // After deletion the backend answers 401 for the old token.
        assertEquals(401, backend().getUser(user.token).execute().code());
    }

    @Test
    public void deleteAccountCancelOrNetworkFailure() throws Exception {
        signIn("keep@example.com");
        MainActivity main = open(MainActivity.class);
        // The menu is opened first so that cancelling can be seen to close it.
        main.menuClick(null);

        main.deleteAccountClick(null);
        dialogView(main, "QuestionAlertDialog", R.id.btn_cancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.sliding_menu).getVisibility());

        // The error dialog is awaited inside the block, while requests still fail; the backend is
        // restarted only afterwards.
        withBackendDown(() -> {
            main.deleteAccountClick(null);
            dialogView(main, "QuestionAlertDialog", R.id.btn_yes).performClick();
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(INFO_DIALOG) != null);
        });
        TextView message = (TextView) dialogView(main, INFO_DIALOG, R.id.tvMessage);
        assertTrue(message.getText().toString().startsWith("Error\n"));
    }

    @Test
    public void deleteAccountRefusedKeepsUserAndItsErrorOutlivesRotation() throws Exception {
        AuthUser user = signIn("refused@example.com");
        // The stored token is changed so the backend refuses the deletion.
        user.token = "expired";
        Paper.book().write("userAuth", user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        controller.get().deleteAccountClick(null);
        dialogView(controller.get(), "QuestionAlertDialog", R.id.btn_yes).performClick();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(INFO_DIALOG) != null);
        // No screen starts, and the stored user keeps the refused token.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("expired", Paper.book().<AuthUser>read("userAuth").token);

        // recreate rebuilds the activity; the info dialog fragment is found again with its error
        // text.
        controller.recreate();
        TextView message = (TextView) dialogView(controller.get(), INFO_DIALOG, R.id.tvMessage);
        assertTrue(message.getText().toString().startsWith("Error\n"));
    }

    @Test
    public void purchasesStayUnpaidButPremiumAccountGetsAllSections() throws Exception {
        signIn("buyer@example.com");
        open(MainActivity.class);
        // Idling lets the screen's purchase check finish; section1_buy stays unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Paper.book().read("section1_buy", false));

        AuthUser premium = Paper.book().read("userAuth");
        // Premium is set only in the stored user. Opening the screen again sets all three section
        // flags during setup.
        premium.userModel.premium = 1;
        Paper.book().write("userAuth", premium);
        open(MainActivity.class);
        for (int i = 1; i <= 3; i++) assertTrue(Paper.book().read("section" + i + "_buy", false));
    }

    @Test
    public void rateDialogOpensAndAcceptOpensStorePage() throws Exception {
        signIn("rate@example.com");
        MainActivity main = open(MainActivity.class);

        main.showAlertDialog();
        // The main looper clock is advanced by 500 ms so that anything posted with a delay up to
        // that point runs before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.text_rate_accept).performClick();

        assertFalse(rate.isShowing());
        // Accepting dismisses the dialog, stores false under alert_rate (whose absent default is
        // true) and opens the store page.
        assertFalse(Paper.book().read("alert_rate", true));
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
    }
}
