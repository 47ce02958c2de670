/*
 * Exercises the messaging service and the review prompt. The push tests build the service
 * directly, hand it intents shaped like incoming messages and then inspect the notification
 * manager. The review tests seed "new_buyer_counter" in Paper storage, open the main screen and
 * watch the "Reviewer" log tag.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galranor.ieltsapp.review.Reviewer;
import com.galranor.ieltsapp.service.IeltsFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import io.paperdb.Paper;

public class PushAndReviewTest extends AppTest {

    /** The message intent as Play services hands it to the app's messaging service. */
    private static Intent message(boolean notification, String body) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "sender");
        // A nanoTime suffix gives every built intent its own message id, so several messages can
        // go through one service in one test.
        intent.putExtra("google.message_id", "0:" + System.nanoTime());
        // Passing false leaves out the "gcm.n.e" flag and passing null leaves out the body; these
        // are two of the cases that must post nothing.
        if (notification) intent.putExtra("gcm.n.e", "1");
        if (body != null) intent.putExtra("gcm.n.body", body);
        return intent;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationMessageIsPostedAndOpensMainScreen() {
        IeltsFirebaseMessagingService service = Robolectric.buildService(IeltsFirebaseMessagingService.class).create().get();

        service.handleIntent(message(true, "New topics are here"));

        // Only the first posted notification is examined, and its content intent must lead to the
        // main screen.
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("IELTS Speaking", shadowOf(posted).getContentTitle());
        assertEquals("New topics are here", shadowOf(posted).getContentText());
        assertEquals("ielts_messages", posted.getChannelId());
        assertStarts(MainActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
    }

    @Test
    public void nothingIsPostedWhenPushIsOffOrMessageHasNoNotificationOrBody() {
        IeltsFirebaseMessagingService service = Robolectric.buildService(IeltsFirebaseMessagingService.class).create().get();

        // Three messages each lack one condition: the notification flag, a body, or push being on
        // (false is written under "push" before the last one). The list must be empty after all
        // three.
        service.handleIntent(message(false, "data only"));
        service.handleIntent(message(true, null));
        Paper.book().write("push", false);
        service.handleIntent(message(true, "muted"));

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void reviewIsRequestedAfterAPurchaseAndTheAppGoesOnWhenItFails() throws Exception {
        signIn("reviewer@example.com");
        // initNewBuyer starts the counter that makes opening the main screen ask for a review. The
        // test expects the failed review lookup to log "ReviewInfo: none" and the counter to end
        // at 0, so the app carries on.
        Reviewer.initNewBuyer();

        open(MainActivity.class);

        waitFor(() -> ShadowLog.getLogsForTag("Reviewer").stream().anyMatch(log -> log.msg.equals("ReviewInfo: none")));
        assertEquals(0, (int) Paper.book().read("new_buyer_counter"));
    }

    @Test
    public void counterNeverStartedOrCompletedAsksNothing() throws Exception {
        signIn("no-review@example.com");
        open(MainActivity.class);
        // The first open runs with the counter never set and the second with -2 stored; neither
        // may reach any ReviewInfo log.
        Paper.book().write("new_buyer_counter", -2);
        open(MainActivity.class);

        // There is no event to wait for, so the test sleeps briefly and drains the main looper to
        // give any background review request time to log before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Reviewer").stream().noneMatch(log -> log.msg.startsWith("ReviewInfo")));
    }
}
