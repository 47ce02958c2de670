/*
 * Tests the part one and part two question screens against downloaded content, with a host
 * text-to-speech shadow so spoken text can be read back. Screens open from intents that carry
 * either a topic/question/part triple or a card index. The tests click tabs, prompts, list rows
 * and navigation buttons, then check the views, the speech shadow and what is written to Paper
 * books for bookmarks and picked-out items. Writing purchase flags such as "section1_buy" before
 * opening a screen unlocks the topics past the free one.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

@Config(shadows = HostTextToSpeech.class)
public class QuestionScreenTest extends AppTest {

    private InnerTeachScreen question(int topic, int question, int part) {
        // Content is downloaded first so the screen has the test topics to read.
        downloadContent();
        // The array is topic, question and part; for example, {0, 1, 1} is the second Hometown
        // question of part one, "Would you like to live there in the future?".
        return open(InnerTeachScreen.class, new Intent(app, InnerTeachScreen.class)
                .putExtra("current_question", new int[]{topic, question, part}));
    }

    private InnerTeachScreenSection2 card(int index) {
        downloadContent();
        // Part two screens take a single card index under "question" instead of a triple.
        return open(InnerTeachScreenSection2.class, new Intent(app, InnerTeachScreenSection2.class).putExtra("question", index));
    }

    /** The first TextView inside the list's n-th row. */
    private static TextView item(RecordScreen screen, int list, int row) {
        // A row may be a bare TextView or a layout that wraps one.
        View child = ((ViewGroup) screen.findViewById(list)).getChildAt(row);
        if (child instanceof TextView) return (TextView) child;
        // For a layout, the row's children are scanned in order and the first TextView found is
        // returned.
        for (int i = 0; ; i++) {
            if (((ViewGroup) child).getChildAt(i) instanceof TextView) return (TextView) ((ViewGroup) child).getChildAt(i);
        }
    }

    private static int background(View view) {
        // A background that is not a plain color gives 0, so a comparison with a real color fails
        // instead of throwing.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    @Test
    public void promptsAreReadAloudAndATapStopsThem() {
        InnerTeachScreen screen = question(0, 0, 1);
        ViewGroup prompts = screen.findViewById(R.id.question_frame);
        assertEquals(3, prompts.getChildCount());
        // This question has three prompt rows, and the third child of the first row is its play
        // button.
        ImageView play = (ImageView) ((ViewGroup) prompts.getChildAt(0)).getChildAt(2);

        // The first tap speaks the prompt; a second tap on the same button stops the speech rather
        // than repeating it.
        play.performClick();
        assertEquals("Where is your hometown?", shadowOf(screen.tts).getLastSpokenText());
        assertTrue(screen.tts.isSpeaking());

        play.performClick();
        assertFalse(screen.tts.isSpeaking());
    }

    @Test
    public void tabsShowTheirListUnderTheShadeUntilLongPressed() {
        InnerTeachScreen screen = question(0, 0, 1);
        View shade = screen.findViewById(R.id.shade);
        // The vocabulary tab is the one shown when the screen opens.
        assertEquals("bustling", item(screen, R.id.vocabulary_content, 0).getText().toString());

        // Switching to ideas hides the vocabulary list and sets the shade text to tell the user to
        // hold it down to reveal the list.
        screen.findViewById(R.id.ideas_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ideas_content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vocabulary_content).getVisibility());
        assertEquals("TOUCH AND HOLD\nto see the ideas", text(screen, R.id.shade));
        screen.findViewById(R.id.answer_button).performClick();
        assertEquals("I come from a small town by the sea.", item(screen, R.id.answer_content, 0).getText().toString());

        // While the shade covers the list, tapping a row speaks nothing. A long press on the shade
        // hides it, the same tap then speaks, and a long press on any row brings the shade back.
        item(screen, R.id.answer_content, 0).performClick();
        assertEquals(null, shadowOf(screen.tts).getLastSpokenText());
        shade.performLongClick();
        assertEquals(View.GONE, shade.getVisibility());
        item(screen, R.id.answer_content, 0).performClick();
        assertEquals("I come from a small town by the sea.", shadowOf(screen.tts).getLastSpokenText());
        item(screen, R.id.answer_content, 1).performLongClick();
        assertEquals(View.VISIBLE, shade.getVisibility());
    }

    @Test
    public void nextAndPreviousMoveAcrossTopicsButNotIntoALockedOne() {
        InnerTeachScreen screen = question(0, 0, 1);
        // masEvent holds the current position, with index 0 the topic and index 1 the question, so
        // next from {0, 0, 1} goes to question 1 of the same topic.
        screen.nextClick(null);
        assertEquals(1, screen.masEvent[1]);
        assertEquals("Would you like to live there in the future?", item(screen, R.id.question_frame, 0).getText().toString());

        // At the last question of the free topic, next stays in topic 0 and greys the next label
        // to #66999999, because the following topic is locked.
        screen.nextClick(null);
        assertEquals(0, screen.masEvent[0]);
        assertEquals(Color.parseColor("#66999999"), ((TextView) screen.findViewById(R.id.next_text)).getCurrentTextColor());

        // With section1_buy stored, a fresh screen at {0, 1, 1} crosses into "Work or studies",
        // and prev returns to Hometown at question index 1.
        Paper.book().write("section1_buy", true);
        InnerTeachScreen bought = open(InnerTeachScreen.class, new Intent(app, InnerTeachScreen.class)
                .putExtra("current_question", new int[]{0, 1, 1}));
        bought.nextClick(null);
        assertEquals("Work or studies", text(bought, R.id.theme_text));
        bought.prevClick(null);
        assertEquals("Hometown", text(bought, R.id.theme_text));
        assertEquals(1, bought.masEvent[1]);
    }

    @Test
    public void bookmarkTogglesTheStoredBookmark() {
        InnerTeachScreen screen = question(0, 1, 1);

        // The first click stores a bookmark holding the question text; a second click removes it
        // and leaves an empty list, not a missing key.
        screen.findViewById(R.id.bookmark_icon).performClick();
        ArrayList<BookmarkContent> bookmarks = Paper.book().read("bookmarks");
        assertEquals(1, bookmarks.size());
        assertEquals("Would you like to live there in the future?", bookmarks.get(0).currentQuestion);

        screen.findViewById(R.id.bookmark_icon).performClick();
        assertTrue(Paper.book().<ArrayList<BookmarkContent>>read("bookmarks").isEmpty());
    }

    @Test
    public void pickOutMarksItemsAndKeepsThemPerTopic() {
        InnerTeachScreen screen = question(0, 0, 1);
        // The button's tag, "true", records that pick-out mode is on.
        screen.findViewById(R.id.pick_out_button).performClick();
        assertEquals("true", screen.findViewById(R.id.pick_out_button).getTag());

        // In pick-out mode, tapping the second vocabulary row stores its text in the
        // "section1vocabulary" book under the topic name.
        item(screen, R.id.vocabulary_content, 1).performClick();
        List<String> picks = Paper.book("section1vocabulary").read("Hometown");
        assertEquals(List.of("a quiet suburb"), picks);

        // A screen for the other Hometown question shows the same row green, because picks are
        // kept per topic, not per question.
        InnerTeachScreen again = open(InnerTeachScreen.class, new Intent(app, InnerTeachScreen.class)
                .putExtra("current_question", new int[]{0, 1, 1}));
        int green = app.getResources().getColor(R.color.colorGreen);
        assertEquals(green, background(item(again, R.id.vocabulary_content, 1)));

        // Tapping the row again on the first screen removes the pick from storage and takes away
        // the green.
        item(screen, R.id.vocabulary_content, 1).performClick();
        assertTrue(Paper.book("section1vocabulary").<List<String>>read("Hometown").isEmpty());
        assertNotEquals(green, background(item(screen, R.id.vocabulary_content, 1)));
    }

    @Test
    public void partTwoCardShowsCueCardAndIdeaHeadersOpenAndClose() {
        InnerTeachScreenSection2 screen = card(0);
        ViewGroup cue = screen.findViewById(R.id.question_frame);
        // The cue card shows the title, then "You should say:", then bullet rows; each bullet is a
        // FrameLayout whose second child holds the text.
        assertEquals("Describe a person who inspired you.", ((TextView) cue.getChildAt(0)).getText().toString());
        assertEquals("You should say:", ((TextView) cue.getChildAt(1)).getText().toString());
        assertEquals("how you know them", ((TextView) ((FrameLayout) cue.getChildAt(3)).getChildAt(1)).getText().toString());

        screen.findViewById(R.id.ideas_button).performClick();
        // The shade is lifted first. After that, each idea header toggles the block below it
        // between GONE and VISIBLE.
        screen.findViewById(R.id.shade).performLongClick();
        ViewGroup ideas = screen.findViewById(R.id.ideas_content);
        TextView header = (TextView) ((FrameLayout) ideas.getChildAt(0)).getChildAt(0);
        assertEquals(View.GONE, ideas.getChildAt(1).getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, ideas.getChildAt(1).getVisibility());
        header.performClick();
        assertEquals(View.GONE, ideas.getChildAt(1).getVisibility());

        TextView word = item(screen, R.id.vocabulary_content, 0);
        // Vocabulary words behave like prompts: the first tap speaks the word and the second stops
        // it.
        word.performClick();
        assertEquals("a role model", shadowOf(screen.tts).getLastSpokenText());
        word.performClick();
        assertFalse(screen.tts.isSpeaking());
    }

    @Test
    public void partTwoMovesToFreeCardsOnlyBookmarksAndPicksOut() {
        InnerTeachScreenSection2 screen = card(0);

        // Without section2_buy, next from card 0 keeps the same theme. After the flag is written,
        // a screen opened without an index moves forward to "Describe a place you visited" and
        // back again.
        screen.nextClick(null);
        assertEquals("Describe a person who inspired you", text(screen, R.id.theme_text));
        Paper.book().write("section2_buy", true);
        InnerTeachScreenSection2 bought = open(InnerTeachScreenSection2.class);
        bought.nextClick(null);
        assertEquals("Describe a place you visited", text(bought, R.id.theme_text));
        bought.prevClick(null);
        assertEquals("Describe a person who inspired you", text(bought, R.id.theme_text));

        // Bookmarks made on this screen carry "section2" as their section type.
        bought.bookmarkClick(null);
        assertEquals("section2", Paper.book().<ArrayList<BookmarkContent>>read("bookmarks").get(0).sectionType);
        bought.bookmarkClick(null);
        assertTrue(Paper.book().<ArrayList<BookmarkContent>>read("bookmarks").isEmpty());

        // pickOutClick is given the button view itself. Picked answer rows go to the
        // "section2answers" book under the card's theme.
        bought.pickOutClick(bought.findViewById(R.id.pick_out_button));
        item(bought, R.id.answer_content, 0).performClick();
        assertEquals(List.of("The person I'd like to talk about is my grandmother."),
                Paper.book("section2answers").read("Describe a person who inspired you"));
    }
}
