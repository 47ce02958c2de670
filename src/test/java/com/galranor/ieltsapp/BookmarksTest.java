/*
 * Tests the bookmarks screen against content downloaded from the backend. Questions bookmarked on
 * the part 1 and part 2 question screens appear as cards that reopen their own screen. A long
 * press followed by the dialog's positive button removes a card and its stored entry. The
 * recordings tab plays, pauses and deletes a saved take whose audio row comes from HostMediaStore.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

public class BookmarksTest extends AppTest {

    private InnerTeachScreen bookmarkQuestion() {
        // The position array is the value the bookmark card later passes back unchanged, which is
        // what the first test compares against.
        InnerTeachScreen question = open(InnerTeachScreen.class, new Intent(app, InnerTeachScreen.class)
                .putExtra("current_question", new int[]{0, 1, 1}));
        question.bookmarkClick(null);
        return question;
    }

    /**
     * The long press must open an androidx AlertDialog, or the cast fails. Idling the main looper
     * lets work posted by the click run before the caller asserts.
     */
    private static void confirmDelete(View card) {
        card.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookmarkedQuestionsAreListedAndOpenOnTheirScreen() {
        // Content is downloaded first so the question screens have something to bookmark.
        downloadContent();
        bookmarkQuestion();
        open(InnerTeachScreenSection2.class).bookmarkClick(null);
        BookmarksActivity bookmarks = open(BookmarksActivity.class);
        ViewGroup list = bookmarks.findViewById(R.id.main_frame);
        // There is one card per bookmark, in the order they were made: index 0 is the part 1
        // question and index 1 is the part 2 card.
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent question = shadowOf(bookmarks).getNextStartedActivity();
        assertStarts(InnerTeachScreen.class, question);
        assertArrayEquals(new int[]{0, 1, 1}, question.getIntArrayExtra("current_question"));
        list.getChildAt(1).performClick();
        Intent card = shadowOf(bookmarks).getNextStartedActivity();
        assertStarts(InnerTeachScreenSection2.class, card);
        // A part 2 bookmark reopens its screen with the question text rather than a position
        // array.
        assertEquals("Describe a person who inspired you", card.getStringExtra("question"));
    }

    @Test
    public void longPressAndYesDeletesABookmark() {
        downloadContent();
        bookmarkQuestion();
        BookmarksActivity bookmarks = open(BookmarksActivity.class);
        ViewGroup list = bookmarks.findViewById(R.id.main_frame);

        confirmDelete(list.getChildAt(0));

        assertEquals(0, list.getChildCount());
        // The stored list must still exist after the deletion, only empty; a missing list would
        // make this read return null and the check throw.
        assertTrue(Paper.book().<ArrayList<BookmarkContent>>read("bookmarks").isEmpty());
    }

    @Test
    public void recordingsTabPlaysStopsAndDeletesSavedTakes() {
        // The provider is registered under the authority "media" so the take's URI resolves to a
        // cache file. Every source is reported as 1000 ms long with no preparation delay, so
        // playback can start at once.
        HostMediaStore mediaStore = Robolectric.setupContentProvider(HostMediaStore.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BookmarkSound take = new BookmarkSound();
        // On a fresh provider the first insert returns the URI ending in id 1 and creates the file
        // audio-1.
        take.soundLink = mediaStore.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null).toString();
        take.name = "Hometown";
        take.currentQuestion = "Where is your hometown?";
        take.sectionType = "section1";
        take.contentColor = R.drawable.green_circle;
        // The list is written before the activity is built, so the recordings tab has a card when
        // it opens.
        Paper.book().write("bookmarks_sound", new ArrayList<>(List.of(take)));
        ActivityController<BookmarksActivity> controller = Robolectric.buildActivity(BookmarksActivity.class).setup();
        BookmarksActivity bookmarks = controller.get();

        View recordings = bookmarks.findViewById(R.id.my_recordings_but);
        recordings.performClick();
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.scroll_sound).getVisibility());
        // The tab's tag holds the string "true" while it is the selected tab.
        assertEquals("true", recordings.getTag());
        ViewGroup card = (ViewGroup) ((ViewGroup) bookmarks.findViewById(R.id.sound_frame)).getChildAt(0);
        assertEquals("Hometown", ((TextView) card.getChildAt(1)).getText().toString());

        // Within a card, child 1 is the name and child 3 is the play button.
        ImageView play = (ImageView) card.getChildAt(3);
        play.performClick();
        // While playing, the button's background is the pause icon; a second click stops playback
        // and restores the play icon.
        assertEquals(R.drawable.pause_button_icon, shadowOf(play.getBackground()).getCreatedFromResId());
        assertTrue(bookmarks.mPlayer.isPlaying());
        play.performClick();
        assertFalse(bookmarks.mPlayer.isPlaying());
        assertEquals(R.drawable.play_button_icon, shadowOf(play.getBackground()).getCreatedFromResId());

        confirmDelete(card);
        assertTrue(Paper.book().<ArrayList<BookmarkSound>>read("bookmarks_sound").isEmpty());

        // Destroying the activity leaves the screen's player in END, which shows it was released.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bookmarks.mPlayer).getState());
    }
}
