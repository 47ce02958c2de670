/*
 * Tests InfoDownload, which fetches each section's topics from the backend into Paper books and
 * then opens the main screen. The tests cover the progress texts, how topics are sorted and
 * filtered, the stored version numbers, skipping sections whose version is unchanged, and going
 * straight on when offline or when the backend is down.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

public class ContentDownloadTest extends AppTest {

    /**
     * Reads the allContent list of one section book. If the book holds no list, the read returns
     * null and the loop throws.
     */
    private static List<String> names(String book) {
        List<String> names = new ArrayList<>();
        for (ContentObject topic : Paper.book(book).<ArrayList<ContentObject>>read("allContent")) names.add(topic.name);
        return names;
    }

    @Test
    public void downloadsEachSectionInOrderThenReadmeThenOpensMenu() {
        // Only create() is run, and the watcher is attached before waitForNext idles the main
        // looper, so it records each progress text set from then on.
        InfoDownload download = Robolectric.buildActivity(InfoDownload.class).create().get();
        List<String> progress = new ArrayList<>();
        ((TextView) download.findViewById(R.id.content_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });

        assertStarts(MainActivity.class, waitForNext(download));
        // Exactly these four texts appear, in this order and without repeats.
        assertEquals(List.of("15%", "30%", "60%", "85%"), progress);
        // sorted by order, the inactive topic dropped
        assertEquals(List.of("Hometown", "Work or studies", "Free time"), names("section1"));
        assertEquals(List.of("Describe a person who inspired you", "Describe a place you visited"), names("section2"));
        assertEquals(List.of("Education", "Technology and society"), names("section3"));
        ContentObject hometown = Paper.book("section1").<ArrayList<ContentObject>>read("allContent").get(0);
        // The first part 1 topic carries a count text built from its four questions.
        assertEquals("4 questions", hometown.countText);
        // The version the backend served for part 2, which is 1, is stored under sectionVersion2.
        assertEquals(1, (int) Paper.book().read("sectionVersion2"));
        assertTrue(Paper.book().<String>read("readme").contains("How to practise"));
    }

    @Test
    public void unchangedVersionsDownloadNoSection() {
        downloadContent();
        ArrayList<ContentObject> kept = new ArrayList<>();
        // Replacing part 1's list with an empty one lets the test show whether a second download
        // writes it again.
        Paper.book("section1").write("allContent", kept);

        assertStarts(MainActivity.class, downloadContent());

        // The list stays empty because the stored versions match the backend's, so no section is
        // fetched.
        assertTrue(Paper.book("section1").<ArrayList<ContentObject>>read("allContent").isEmpty());
    }

    @Test
    public void offlineOrFailingServerGoesStraightToMenuWithStoredContent() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, isNetworkConnected returns false. The menu is already started
        // during setup, so no waiting is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertStarts(MainActivity.class, shadowOf(open(InfoDownload.class)).getNextStartedActivity());
        // An absent key reads as the default 0, which shows no version was stored.
        assertEquals(0, (int) Paper.book().read("sectionVersion1", 0));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the backend stopped, the network still reports as connected but requests fail; the
        // screen still reaches the menu and stores no version.
        withBackendDown(() -> assertStarts(MainActivity.class, downloadContent()));
        assertEquals(0, (int) Paper.book().read("sectionVersion1", 0));
    }
}
