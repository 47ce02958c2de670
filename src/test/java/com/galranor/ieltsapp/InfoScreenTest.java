/*
 * Tests the info screen. It downloads a question-and-answer list, keeps it in Paper under "info"
 * and shows the kept list offline. Only one answer is open at a time. The mail link and the rate
 * link start intents, and rating falls back to the web page when no store app resolves.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;

import io.paperdb.Paper;

public class InfoScreenTest extends AppTest {

    private static ViewGroup list(InfoScreen info) {
        return info.findViewById(R.id.info_frame);
    }

    @Test
    public void downloadedQuestionsOpenOneAnswerAtATime() {
        InfoScreen info = open(InfoScreen.class);
        // The six children are three entries, each a question view followed by its answer view.
        waitFor(() -> list(info).getChildCount() == 6);
        assertEquals(3, Paper.book().<ArrayList<?>>read("info").size());

        // Opening question 2 closes answer 1, and clicking question 2 again closes its own answer.
        list(info).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, list(info).getChildAt(1).getVisibility());
        list(info).getChildAt(2).performClick();
        assertEquals(View.GONE, list(info).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, list(info).getChildAt(3).getVisibility());
        list(info).getChildAt(2).performClick();
        assertEquals(View.GONE, list(info).getChildAt(3).getVisibility());
    }

    @Test
    public void offlineShowsTheKeptList() {
        InfoScreen online = open(InfoScreen.class);
        waitFor(() -> list(online).getChildCount() == 6);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Offline, the screen shows the kept list during setup, so no waiting is needed.
        assertEquals(6, list(open(InfoScreen.class)).getChildCount());
    }

    @Test
    public void mailGoesToSupportAndRateOpensPlayPageOrWebPage() {
        InfoScreen info = open(InfoScreen.class);

        info.findViewById(R.id.email_text).performClick();
        // The mail intent is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        info.findViewById(R.id.rate_app_text).performClick();
        assertEquals("market://details?id=com.galranor.ieltsapp", shadowOf(info).getNextStartedActivity().getDataString());

        // without a store app only the browser resolves
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves fails. The added
        // browser handles only https VIEW intents, so the market link fails and the screen opens
        // the https page instead.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        info.findViewById(R.id.rate_app_text).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.galranor.ieltsapp"),
                shadowOf(info).getNextStartedActivity().getData());
    }
}
