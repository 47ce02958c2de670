/*
 * Drives the topic screens of parts 1 to 3 through their views. Each test opens a screen with
 * AppTest's helpers, mostly after downloadContent, clicks the rows in main_frame and checks
 * visibility, texts and the intent that gets started. Locked topics are followed through the buy
 * dialog, and writing section1_buy to Paper's default book shows how a bought part opens them.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

public class TopicListTest extends AppTest {

    /**
     * Parts 1 and 3 share TeachScreen and are picked by the "section" extra; part 2 is opened as
     * TeachScreenSection2 instead.
     */
    private TeachScreen part(int section) {
        return open(TeachScreen.class, new Intent(app, TeachScreen.class).putExtra("section", section));
    }

    private static ViewGroup rows(Activity screen) {
        return screen.findViewById(R.id.main_frame);
    }

    /**
     * Walks the views depth first, parent before children, and keeps empty and hidden texts too,
     * so get(0) and contains depend on layout order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Idles the main looper first so that a pending fragment transaction has run before the
     * lookup, which uses the dialog class's full name as tag. Buy now must start BuyScreen and
     * finish the topic screen.
     */
    private static void buyDialogLeadsToBuyScreen(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment buy = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("com.galranor.ieltsapp.dialogs.BuyAlertDialog");
        buy.getDialog().findViewById(R.id.btn_buy_now).performClick();
        assertStarts(BuyScreen.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void partOneListsTopicsAndOpensQuestionOfFreeTopic() {
        downloadContent();
        TeachScreen teach = part(1);

        // Part 1 has four topic rows; only the first carries the free label.
        assertEquals(4, rows(teach).getChildCount());
        List<String> first = texts(rows(teach).getChildAt(0));
        assertTrue(first.containsAll(List.of("1", "Hometown", "4 questions", "Free\nanswers")));
        assertFalse(texts(rows(teach).getChildAt(1)).contains("Free\nanswers"));

        // Opening a topic shows spoiler_frame and hides the other rows, checked here on row 1.
        rows(teach).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, teach.findViewById(R.id.spoiler_frame).getVisibility());
        assertEquals(View.GONE, rows(teach).getChildAt(1).getVisibility());
        ViewGroup questions = teach.findViewById(R.id.linear_frame);
        // "#"-joined prompts as one group of three cards, then the next question, each with a spacer
        assertEquals(6, questions.getChildCount());
        assertEquals("What do you like about it?", texts(questions.getChildAt(1)).get(0));

        // A card of a free topic starts InnerTeachScreen straight away, with no buy dialog in
        // between.
        questions.getChildAt(4).performClick();
        Intent question = shadowOf(teach).getNextStartedActivity();
        assertStarts(InnerTeachScreen.class, question);
        assertArrayEquals(new int[]{0, 1, 1}, question.getIntArrayExtra("current_question"));
    }

    @Test
    public void partThreeUsesItsOwnTopics() {
        downloadContent();
        TeachScreen teach = part(3);

        // The title and the first row, Education rather than part 1's Hometown, show that part 3
        // reads its own topics.
        assertEquals("Part 3", text(teach, R.id.action_bar_text));
        assertTrue(texts(rows(teach).getChildAt(0)).contains("Education"));
    }

    @Test
    public void lockedTopicOffersBuyScreenUnlessPartIsBought() {
        downloadContent();
        TeachScreen teach = part(1);
        // Row 1 is locked, so its first question card shows the buy dialog.
        rows(teach).getChildAt(1).performClick();
        ((ViewGroup) teach.findViewById(R.id.linear_frame)).getChildAt(0).performClick();
        buyDialogLeadsToBuyScreen(teach);

        // A new screen is opened after the write so that it reads the flag: the free label is gone
        // from row 0, and the same locked card now starts a question.
        Paper.book().write("section1_buy", true);
        TeachScreen bought = part(1);
        assertFalse(texts(rows(bought).getChildAt(0)).contains("Free\nanswers"));
        rows(bought).getChildAt(1).performClick();
        ((ViewGroup) bought.findViewById(R.id.linear_frame)).getChildAt(0).performClick();
        assertStarts(InnerTeachScreen.class, shadowOf(bought).getNextStartedActivity());
    }

    @Test
    public void tappingAgainOrBackClosesQuestionsThenLeaves() {
        downloadContent();
        TeachScreen teach = part(1);

        // A second tap on the open topic closes it and brings the other rows back.
        rows(teach).getChildAt(0).performClick();
        rows(teach).getChildAt(0).performClick();
        assertEquals(View.GONE, teach.findViewById(R.id.spoiler_frame).getVisibility());
        assertEquals(View.VISIBLE, rows(teach).getChildAt(2).getVisibility());

        rows(teach).getChildAt(2).performClick();
        // Back first closes the open topic and leaves the screen running; only backClick then
        // finishes it.
        teach.onBackPressed();
        assertEquals(View.GONE, teach.findViewById(R.id.spoiler_frame).getVisibility());
        assertFalse(teach.isFinishing());
        teach.backClick(null);
        assertTrue(teach.isFinishing());
    }

    @Test
    public void withoutContentTheDownloadButtonLeadsToInfoDownload() {
        // With no downloadContent, need_text shows, and the download text leads to InfoDownload.
        TeachScreen teach = part(1);
        assertEquals(View.VISIBLE, teach.findViewById(R.id.need_text).getVisibility());

        teach.findViewById(R.id.download_text).performClick();

        assertStarts(InfoDownload.class, shadowOf(teach).getNextStartedActivity());
    }

    @Test
    public void storedReadmeShowsButtonThatOpensReadme() {
        downloadContent();
        TeachScreen teach = part(1);
        View readme = teach.findViewById(R.id.readme_button);
        assertEquals(View.VISIBLE, readme.getVisibility());

        readme.performClick();
        // The started intent is opened as a real ReadMeActivity so that its text and its back
        // button can be checked.
        ReadMeActivity readMe = open(ReadMeActivity.class, shadowOf(teach).getNextStartedActivity());

        assertTrue(text(readMe, R.id.readme_text).contains("How to practise"));
        readMe.backClick(null);
        assertTrue(readMe.isFinishing());
    }

    @Test
    public void partTwoOpensFreeCardsAndOffersBuyScreenForLockedOnes() {
        downloadContent();
        TeachScreenSection2 teach = open(TeachScreenSection2.class);
        assertEquals("Part 2", text(teach, R.id.action_bar_text));
        assertEquals(3, rows(teach).getChildCount());
        assertTrue(texts(rows(teach).getChildAt(0)).containsAll(List.of("Describe a person who inspired you", "Free\nanswers")));

        // A free card starts InnerTeachScreenSection2 with its row index as "question"; the
        // default of -1 makes a missing extra fail the check.
        rows(teach).getChildAt(0).performClick();
        Intent card = shadowOf(teach).getNextStartedActivity();
        assertStarts(InnerTeachScreenSection2.class, card);
        assertEquals(0, card.getIntExtra("question", -1));

        // Row 1 is locked, so it runs through the same buy dialog check as part 1.
        rows(teach).getChildAt(1).performClick();
        buyDialogLeadsToBuyScreen(teach);
    }
}
