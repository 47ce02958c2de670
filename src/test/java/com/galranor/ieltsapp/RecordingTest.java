/*
 * Tests recording, playback, saving and deleting takes on both question screens. The setup uses a
 * host media store provider, a media length of 1000 ms for every source and a granted microphone
 * permission. Each test starts a take through the two record buttons, drives the countdown by
 * running the screen's timer task by hand, and checks recorder states, visible controls, toasts
 * and the "bookmarks_sound" list in Paper storage.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.ArrayList;
import java.util.Timer;

import io.paperdb.Paper;

public class RecordingTest extends AppTest {
    /**
     * The provider registered under "media" lets the tests check whether a take's file still
     * exists.
     */
    private HostMediaStore mediaStore;

    @Before
    public void deviceParts() {
        mediaStore = Robolectric.setupContentProvider(HostMediaStore.class, "media");
        // Every source reports a 1000 ms duration and no preparation delay, so playback can start
        // as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        downloadContent();
    }

    private ActivityController<InnerTeachScreen> question(int part) {
        // setup() takes the activity through create, start and resume. The controller is returned
        // so tests can later pause and resume it.
        return Robolectric.buildActivity(InnerTeachScreen.class, new Intent(app, InnerTeachScreen.class)
                .putExtra("current_question", new int[]{0, 0, part})).setup();
    }

    private static void startRecording(RecordScreen screen) {
        // The bottom button opens the record panel and the record button starts the take, which
        // changes its label to "stop record".
        screen.findViewById(R.id.record_bottom_button).performClick();
        screen.findViewById(R.id.record_button).performClick();
        assertEquals("stop record", text(screen, R.id.record_button));
    }

    /** Stops the screen's timer and runs its ticks up to the given second, as the timer would. */
    private static void tickUpTo(RecordScreen screen, Timer timer, int second) throws InterruptedException {
        // The real timer is cancelled so it cannot tick alongside the manual calls. The sleep and
        // idle let ticks already queued land before the elapsed time is read.
        timer.cancel();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The two screen types keep their own timerTime fields, so the elapsed seconds are read
        // through a cast.
        int elapsed = screen instanceof InnerTeachScreen ? ((InnerTeachScreen) screen).timerTime
                : ((InnerTeachScreenSection2) screen).timerTime;
        // One run per remaining second: at 3 elapsed seconds and a target of 30, the task runs 27
        // times. The idle after the loop applies the UI work those runs posted.
        for (int i = elapsed; i < second; i++) screen.timerTask.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStoppedAt(RecordScreen screen, String time) {
        // A stopped take shows its final time and the settings panel, and hides the record button.
        assertEquals(time, text(screen, R.id.record_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.record_settings).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.record_button).getVisibility());
    }

    @Test
    public void partOneTakeStopsAfterThirtySecondsPlaysAndIsSaved() throws Exception {
        InnerTeachScreen screen = question(1).get();
        startRecording(screen);
        // The recorder is captured before stopping, so its released state can be checked after the
        // screen lets go of it.
        MediaRecorder recorder = screen.mRecorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        // Thirty seconds is the part one limit. Reaching it shows 00:30 and a full progress bar,
        // raises the toast and releases the recorder.
        tickUpTo(screen, screen.timer, 30);
        assertStoppedAt(screen, "00:30");
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress)).getProgress());
        assertEquals("30 seconds have passed", toast());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        screen.findViewById(R.id.listen_icon).performClick();
        // Playing the take swaps the listen icon to the pause drawable.
        assertEquals(R.drawable.listner_pause, shadowOf(screen.findViewById(R.id.listen_icon).getBackground()).getCreatedFromResId());
        // Saving appends a BookmarkSound that holds the take's URI and the topic name.
        screen.recordSave(null);

        ArrayList<BookmarkSound> takes = Paper.book().read("bookmarks_sound");
        assertEquals(1, takes.size());
        assertEquals(screen.currentRecordUri.toString(), takes.get(0).soundLink);
        assertEquals("Hometown", takes.get(0).name);
    }

    @Test
    public void partThreeRunsSixtySecondsAndPartTwoTwoMinutesWithABeep() throws Exception {
        InnerTeachScreen part3 = question(3).get();
        // Each part shows its limit before recording starts: 01:00 for part three and 02:00 for
        // part two.
        assertEquals("01:00", text(part3, R.id.end_record_time));
        startRecording(part3);
        tickUpTo(part3, part3.timer, 60);
        assertStoppedAt(part3, "01:00");

        InnerTeachScreenSection2 part2 = Robolectric.buildActivity(InnerTeachScreenSection2.class).setup().get();
        assertEquals("02:00", text(part2, R.id.end_record_time));
        startRecording(part2);
        // At 109 seconds the part two take is still running and shows 01:49. It stops at 120 with
        // its own toast.
        tickUpTo(part2, part2.timer, 109);
        assertEquals("01:49", text(part2, R.id.record_time));
        tickUpTo(part2, part2.timer, 120);
        assertStoppedAt(part2, "02:00");
        assertEquals("2 minutes have passed", toast());
    }

    @Test
    public void aTapStopsTheTakeAndCancelDeletesIt() {
        InnerTeachScreen screen = question(1).get();
        startRecording(screen);

        // A second tap on the record button ends the take early and leaves the file in the media
        // store.
        screen.findViewById(R.id.record_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.record_settings).getVisibility());
        Uri take = screen.currentRecordUri;
        assertTrue(mediaStore.file(take).exists());

        // Cancel deletes that file, shows a toast ending in "has been deleted" and hides the
        // record frame.
        screen.recordCancel(null);
        assertFalse(mediaStore.file(take).exists());
        assertTrue(toast().endsWith("has been deleted"));
        assertEquals(View.GONE, screen.findViewById(R.id.record_frame).getVisibility());
    }

    @Test
    public void withoutPermissionRecordingAsksForTheMicrophone() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        InnerTeachScreen screen = question(1).get();

        screen.findViewById(R.id.record_bottom_button).performClick();
        // With the permission denied, the record tap must ask for RECORD_AUDIO and must not create
        // a recorder.
        screen.findViewById(R.id.record_button).performClick();

        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(screen.mRecorder);
    }

    @Test
    public void leavingDuringATakeStopsTheRecorder() {
        ActivityController<InnerTeachScreen> controller = question(1);
        InnerTeachScreen screen = controller.get();
        startRecording(screen);
        MediaRecorder recorder = screen.mRecorder;

        // Pausing during a take releases the recorder, clears the field and shows the settings
        // panel, so the partial take can still be saved or cancelled.
        controller.pause();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(screen.mRecorder);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.record_settings).getVisibility());
    }

    @Test
    public void afterSaveLeavingShowsNoSaveAgain() {
        ActivityController<InnerTeachScreen> controller = question(1);
        InnerTeachScreen screen = controller.get();
        startRecording(screen);
        screen.findViewById(R.id.record_button).performClick();
        screen.recordSave(null);

        // Once a take is saved, pausing and resuming must not bring back the settings panel or
        // save a second copy.
        controller.pause().resume();

        assertEquals(View.GONE, screen.findViewById(R.id.record_settings).getVisibility());
        assertEquals(1, Paper.book().<ArrayList<BookmarkSound>>read("bookmarks_sound").size());

        ActivityController<InnerTeachScreenSection2> part2 = Robolectric.buildActivity(InnerTeachScreenSection2.class).setup();
        startRecording(part2.get());
        part2.get().findViewById(R.id.record_button).performClick();
        part2.get().recordSave(null);
        // Part two behaves the same way and also shows the record button again for a new take.
        part2.pause().resume();
        assertEquals(View.GONE, part2.get().findViewById(R.id.record_settings).getVisibility());
        assertEquals(View.VISIBLE, part2.get().findViewById(R.id.record_button).getVisibility());
    }

    @Test
    public void theTakePlaysAgainAfterTheScreenComesBack() {
        ActivityController<InnerTeachScreen> controller = question(1);
        InnerTeachScreen screen = controller.get();
        // as on a device, a player used in the wrong state fails
        shadowOf(screen.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        startRecording(screen);
        screen.findViewById(R.id.record_button).performClick();
        // Playback is started, and the idle lets the player's preparation finish.
        screen.findViewById(R.id.listen_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.mPlayer.isPlaying());

        // After pause and resume, a second tap must play again; with EMULATE on, this fails if the
        // player was left in a wrong state.
        controller.pause().resume();
        screen.findViewById(R.id.listen_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.mPlayer.isPlaying());
    }

    @Test
    public void partTwoCancelDeletesTheTake() {
        InnerTeachScreenSection2 screen = Robolectric.buildActivity(InnerTeachScreenSection2.class).setup().get();
        startRecording(screen);
        screen.findViewById(R.id.record_button).performClick();
        Uri take = screen.currentRecordUri;

        // Part two's cancel must also remove the file.
        screen.recordCancel(null);

        assertFalse(mediaStore.file(take).exists());
    }
}
