/*
 * Shows two tabs of saved items read from Paper storage: text bookmarks as tappable cards, and
 * sound recordings as cards with a play button. onCreate loads both lists, drops text bookmarks
 * whose content is gone from its section, builds every card, and prepares one delete dialog that a
 * long press opens. Each card's tag is its index into both the matching data list and the matching
 * card list, so a deletion renumbers the tags to keep the three aligned. One MediaPlayer serves
 * all play buttons, and currentPlayImage remembers the last button tapped so a second tap on it
 * toggles playback.
 */
package com.galranor.ieltsapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galranor.ieltsapp.optimization.Optimization;
import com.galranor.ieltsapp.util.AndroidUtils;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    ScrollView soundScroll, textScroll;
    FrameLayout headFrame;
    /**
     * Text bookmarks in display order; position i belongs to the card tagged i and to
     * allFrame.get(i).
     */
    ArrayList<BookmarkContent> allContent;
    /**
     * Sound bookmarks in display order; position j belongs to the sound card tagged j and to
     * allFrameSound.get(j).
     */
    ArrayList<BookmarkSound> allSound;
    LinearLayout mainFrame, soundFrame, bookMarkLinear;
    List<FrameLayout> allFrame = new ArrayList<>();
    List<FrameLayout> allFrameSound = new ArrayList<>();
    AlertDialog.Builder ad;
    /**
     * Set to false while the delete dialog is pending. onLongClick returns false, so Android still
     * delivers a click when the finger lifts, and this flag makes onClick ignore that click. Both
     * dialog buttons set it back to true.
     */
    boolean longClickFrame = true;
    View deleteView;
    /**
     * Last play button tapped; its tag is a sound link, which onClick compares with the tapped
     * button's tag to choose between toggling and switching tracks.
     */
    ImageView currentPlayImage;
    MediaPlayer mPlayer;
    ArrayList<ImageView> allPlayIcons = new ArrayList<>();
    Button myBookmarksBut, myRecordingsBut;
    TextView actionBarText;
    /**
     * Layout unit derived from screen size by integer division; a 1080x1920 screen gives
     * tenPxWidth 10 and tenPxHeight 10. Every card dimension below is a multiple of these.
     */
    int tenPxHeight;
    int tenPxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks);

        initializeViews();
        new Optimization().Optimization(headFrame);

        actionBarText.setTypeface(IELTSapp.robotoMono);

        tenPxHeight = IELTSapp.height / 192;
        tenPxWidth = IELTSapp.width / 108;
        // Paper returns the given empty list when the key was never written, so a first run shows
        // empty tabs instead of failing.
        allContent = Paper.book().read("bookmarks", new ArrayList<BookmarkContent>());
        allSound = Paper.book().read("bookmarks_sound", new ArrayList<BookmarkSound>());

        // Must run before createContentList so card numbers and tags follow the pruned list. The
        // pruned list reaches storage only when a text bookmark is later deleted.
        checkAllBookmarks();

        mPlayer = new MediaPlayer();
        // On natural completion only the last tapped button's icon goes back to "play", and
        // reset() returns the player to idle so play() can load a new source.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                currentPlayImage.setBackgroundResource(R.drawable.play_button_icon);
                mPlayer.reset();
            }
        });
        // Detached placeholder with an empty tag, so the first tap on any play button takes the
        // "different button" branch in onClick.
        currentPlayImage = new ImageView(this);
        currentPlayImage.setTag("");
        createContentList();

        // Built once and reused; deleteView chooses which card each Yes removes.
        ad = new AlertDialog.Builder(this, io.paperdb.R.style.Theme_AppCompat_Light_Dialog_Alert);

        ad.setTitle("Delete");
        ad.setMessage("Do you want to delete this bookmark?");
        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                longClickFrame = true;
                headFrame.removeView(deleteView);
                // Each card's tag holds its index in the matching list
                if (deleteView.getParent().equals(mainFrame)) {
                    mainFrame.removeView(deleteView);
                    Log.d("до", String.valueOf(allContent.size()));
                    allContent.remove(allContent.get(Integer.valueOf(deleteView.getTag().toString())));
                    allFrame.remove(allFrame.get(Integer.valueOf(deleteView.getTag().toString())));

                    // Renumbers the remaining cards after a removal. Deleting tag 1 of three cards
                    // leaves cards tagged 0 and 2; this loop retags them 0 and 1 so later taps and
                    // deletes index the right entry.
                    for (int i = 0; i < allContent.size(); i++) {
                        allFrame.get(i).setTag(i);
                    }

                    // Writes the whole list, so entries dropped earlier by checkAllBookmarks are
                    // persisted here as well.
                    Paper.book().write("bookmarks", allContent);
                    Log.d("после", String.valueOf(allContent.size()));
                } else {
                    // Any card not in mainFrame is taken to be a sound card; the same
                    // remove-and-retag steps run on the sound lists.
                    soundFrame.removeView(deleteView);
                    allSound.remove(allSound.get(Integer.valueOf(deleteView.getTag().toString())));
                    allFrameSound.remove(allFrameSound.get(Integer.valueOf(deleteView.getTag().toString())));
                    for (int i = 0; i < allSound.size(); i++) {
                        allFrameSound.get(i).setTag(i);
                    }
                    Paper.book().write("bookmarks_sound", allSound);
                }
            }
        });
        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                longClickFrame = true;
            }
        });
        // Back and outside taps can't close the dialog, so one of the two buttons always runs and
        // restores longClickFrame.
        ad.setCancelable(false);

    }

    private void initializeViews() {
        this.textScroll = findViewById(R.id.scroll);
        this.soundScroll = findViewById(R.id.scroll_sound);
        this.headFrame = findViewById(R.id.head_frame);
        this.mainFrame = findViewById(R.id.main_frame);
        this.soundFrame = findViewById(R.id.sound_frame);
        this.bookMarkLinear = findViewById(R.id.bookmarks_linear);
        this.myBookmarksBut = findViewById(R.id.my_bookmarks_but);
        this.myRecordingsBut = findViewById(R.id.my_recordings_but);
        this.actionBarText = findViewById(R.id.action_bar_text);
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Keeps a bookmark only if its content name still appears in the stored list for its section.
     * A sectionType other than section1 to section3 leaves found false, so that bookmark is
     * dropped too.
     */
    public void checkAllBookmarks() {
        // Each section's stored list is read once here; a section never written reads as empty,
        // which drops all of its bookmarks.
        ArrayList<ContentObject> allContentSection1 = Paper.book("section1").read("allContent", new ArrayList<ContentObject>());
        ArrayList<ContentObject> allContentSection2 = Paper.book("section2").read("allContent", new ArrayList<ContentObject>());
        ArrayList<ContentObject> allContentSection3 = Paper.book("section3").read("allContent", new ArrayList<ContentObject>());

        for (int i = 0; i < allContent.size(); i++) {
            boolean found = false;

            switch (allContent.get(i).sectionType) {
                case "section1":
                    for (int j = 0; j < allContentSection1.size(); j++) {
                        if (allContent.get(i).contentObject.name.equals(allContentSection1.get(j).name)) {
                            found = true;
                        }
                    }
                    break;
                case "section2":
                    for (int j = 0; j < allContentSection2.size(); j++) {
                        if (allContent.get(i).contentObject.name.equals(allContentSection2.get(j).name)) {
                            found = true;
                        }
                    }
                    break;
                case "section3":
                    for (int j = 0; j < allContentSection3.size(); j++) {
                        if (allContent.get(i).contentObject.name.equals(allContentSection3.get(j).name)) {
                            found = true;
                        }
                    }
                    break;
            }

            // Drop bookmarks whose content no longer exists in its section
            if (!found) {
                allContent.remove(allContent.get(i));
                // Removing index i shifts the next entry into slot i, so i is stepped back to
                // check it. With five entries, removing index 2 moves the old index 3 to 2, which
                // the next pass then examines.
                i--;
            }
        }

    }

    public void changeBookmark(View view) {
        // The active tab button carries the tag "true", so tapping it does nothing. Tapping the
        // inactive one swaps which scroll view is shown, which button has the active background,
        // and which tag each holds.
        if (!view.getTag().equals("true")) {
            if (textScroll.getVisibility() == View.VISIBLE) {
                textScroll.setVisibility(View.GONE);
                soundScroll.setVisibility(View.VISIBLE);
                myBookmarksBut.setBackgroundResource(R.drawable.tab_nonactive);
                myRecordingsBut.setBackgroundResource(R.drawable.tab_active);
                myBookmarksBut.setTag("false");
                myRecordingsBut.setTag("true");
            } else {
                textScroll.setVisibility(View.VISIBLE);
                soundScroll.setVisibility(View.GONE);
                myBookmarksBut.setBackgroundResource(R.drawable.tab_active);
                myRecordingsBut.setBackgroundResource(R.drawable.tab_nonactive);
                myBookmarksBut.setTag("true");
                myRecordingsBut.setTag("false");
            }
        }
    }


    /**
     * Builds the text cards first and then the sound cards. Each card's tag is its index, and its
     * badge shows index+1, so the first card reads "1".
     */
    public void createContentList() {
        int i, j;
        for (i = 0; i < allContent.size(); i++) {
            FrameLayout frameLayout = new FrameLayout(this);
            TextView numberText = new TextView(this);
            TextView questionText = new TextView(this);
            TextView typeQuestion = new TextView(this);
            ContentObject contentObject = allContent.get(i).contentObject;
            FrameLayout.LayoutParams numberLayout, textLayout, questionLayout;
            LinearLayout.LayoutParams frameMainLayout;

            // Cards span the screen width minus four units, e.g. 1080 - 40 = 1040 px, centred with
            // half a unit of top margin.
            frameMainLayout = new LinearLayout.LayoutParams(IELTSapp.width - (tenPxWidth * 4), ViewGroup.LayoutParams.WRAP_CONTENT);
            frameMainLayout.gravity = Gravity.CENTER_HORIZONTAL;
            frameMainLayout.setMargins(0, tenPxHeight / 2, 0, 0);
            frameLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
            frameLayout.setLayoutParams(frameMainLayout);
            frameLayout.setTag(i);
            frameLayout.setMinimumHeight(tenPxHeight * 22);
            frameLayout.setOnClickListener(this);
            frameLayout.setOnLongClickListener(this);

            // Square number badge sized in height units, 12 units on each side (120 px when
            // tenPxHeight is 10), inset five width units from the left.
            numberLayout = new FrameLayout.LayoutParams(tenPxHeight * 12, tenPxHeight * 12);
            numberLayout.setMargins(tenPxWidth * 5, 0, 0, 0);
            numberLayout.gravity = Gravity.CENTER_VERTICAL;
            numberText.setText(String.valueOf(i + 1));
            numberText.setTextColor(Color.parseColor("#ffffff"));
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
            numberText.setGravity(Gravity.CENTER);
            // contentColor is used as a drawable resource id; if setting it throws, the badge
            // keeps no background and the card is still built.
            try {
                numberText.setBackgroundResource(allContent.get(i).contentColor);
            } catch (Exception e) {
            }
            numberText.setLayoutParams(numberLayout);
            numberText.setTypeface(IELTSapp.robotoMono);

            textLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Section2 cards have only a title, centred vertically. Other sections put the title
            // five units from the top, with the current question below it at thirteen units.
            if (allContent.get(i).sectionType.equals("section2")) {
                textLayout.gravity = Gravity.CENTER_VERTICAL;
                textLayout.setMargins(tenPxWidth * 22, 0, 0, 0);
            } else {
                textLayout.setMargins(tenPxWidth * 22, tenPxHeight * 5, 0, 0);
            }
            questionText.setText(contentObject.name);
            questionText.setMaxLines(1);
            // Text size in raw pixels, five units minus half a unit; with tenPxWidth 10 that is 50
            // - 5 = 45 px.
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5 - tenPxWidth / 2);
            questionText.setLayoutParams(textLayout);
            questionText.setTypeface(IELTSapp.robotoBold);

            if (!allContent.get(i).sectionType.equals("section2")) {
                questionLayout = new FrameLayout.LayoutParams(tenPxWidth * 70, ViewGroup.LayoutParams.WRAP_CONTENT);
                questionLayout.setMargins(tenPxWidth * 22, tenPxHeight * 13, 0, tenPxHeight);
                typeQuestion.setText(allContent.get(i).currentQuestion);
                typeQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 4);
                typeQuestion.setLayoutParams(questionLayout);
                typeQuestion.setTextColor(Color.parseColor("#8b000000"));
                typeQuestion.setTypeface(IELTSapp.robotoLight);

                frameLayout.addView(typeQuestion);
            }

            frameLayout.addView(numberText);
            frameLayout.addView(questionText);
            mainFrame.addView(frameLayout);
            allFrame.add(frameLayout);

        }

        // Sound cards get no click listener, so only a long press reaches them; taps go to the
        // play button on the right.
        for (j = 0; j < allSound.size(); j++) {
            FrameLayout frameLayoutSound = new FrameLayout(this);
            TextView numberTextSound = new TextView(this);
            TextView questionTextSound = new TextView(this);
            TextView typeQuestionSound = new TextView(this);
            ImageView playButSound = new ImageView(this);
            BookmarkSound bookmarkSound = allSound.get(j);
            FrameLayout.LayoutParams numberLayoutSound, questionLayoutSound, typeQuestionLayoutSound, playButLayout;
            LinearLayout.LayoutParams frameLayoutParamsSound;

            frameLayoutParamsSound = new LinearLayout.LayoutParams(IELTSapp.width - (tenPxWidth * 4), ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParamsSound.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayoutParamsSound.setMargins(0, tenPxHeight / 2, 0, 0);
            frameLayoutSound.setBackgroundColor(Color.parseColor("#f1f1f1"));
            frameLayoutSound.setLayoutParams(frameLayoutParamsSound);
            frameLayoutSound.setMinimumHeight(tenPxHeight * 22);
            frameLayoutSound.setTag(j);
            frameLayoutSound.setOnLongClickListener(this);

            numberLayoutSound = new FrameLayout.LayoutParams(tenPxHeight * 12, tenPxHeight * 12);
            numberLayoutSound.setMargins(tenPxWidth * 5, 0, 0, 0);
            numberLayoutSound.gravity = Gravity.CENTER_VERTICAL;
            numberTextSound.setText(String.valueOf(j + 1));
            numberTextSound.setTextColor(Color.parseColor("#ffffff"));
            numberTextSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
            numberTextSound.setGravity(Gravity.CENTER);
            numberTextSound.setBackgroundResource(bookmarkSound.contentColor);
            numberTextSound.setLayoutParams(numberLayoutSound);
            numberTextSound.setTypeface(IELTSapp.robotoMono);

            Log.d("tag", String.valueOf(false));

            // Title width leaves 50 width units free for the badge and the play button; on a 1080
            // px screen that is 580 px.
            questionLayoutSound = new FrameLayout.LayoutParams(IELTSapp.width - (tenPxWidth * 50), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (bookmarkSound.sectionType.equals("section2")) {
                questionLayoutSound.gravity = Gravity.CENTER_VERTICAL;
                questionLayoutSound.setMargins(tenPxWidth * 22, 0, 0, 0);
            } else {
                questionLayoutSound.setMargins(tenPxWidth * 22, tenPxHeight * 5, 0, 0);
            }
            questionTextSound.setText(bookmarkSound.name);
            questionTextSound.setMaxLines(2);
            questionTextSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5 - tenPxWidth / 2);
            questionTextSound.setLayoutParams(questionLayoutSound);
            questionTextSound.setTypeface(IELTSapp.robotoBold);

            if (!bookmarkSound.sectionType.equals("section2")) {
                typeQuestionSound.setMaxLines(2);
                typeQuestionLayoutSound = new FrameLayout.LayoutParams(tenPxWidth * 60, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeQuestionLayoutSound.setMargins(tenPxWidth * 22, tenPxHeight * 13, 0, tenPxHeight);
                typeQuestionSound.setText(allSound.get(j).currentQuestion);
                typeQuestionSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 4);
                typeQuestionSound.setLayoutParams(typeQuestionLayoutSound);
                typeQuestionSound.setTextColor(Color.parseColor("#8b000000"));
                typeQuestionSound.setTypeface(IELTSapp.robotoLight);

                frameLayoutSound.addView(typeQuestionSound);
            }

            playButLayout = new FrameLayout.LayoutParams(tenPxHeight * 12, tenPxHeight * 12);
            playButLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            playButLayout.setMargins(0, 0, tenPxWidth * 5, 0);
            playButSound.setBackgroundResource(R.drawable.play_button_icon);
            // The sound link is kept as the button's tag and is what play() opens; onClick also
            // compares it to decide whether the same button was tapped twice.
            playButSound.setTag(bookmarkSound.soundLink);
            playButSound.setOnClickListener(this);

            frameLayoutSound.addView(questionTextSound, questionLayoutSound);
            frameLayoutSound.addView(numberTextSound, numberLayoutSound);
            frameLayoutSound.addView(playButSound, playButLayout);

            // Collected so every stop path can put all buttons back to the "play" icon.
            allPlayIcons.add(playButSound);
            soundFrame.addView(frameLayoutSound, frameLayoutParamsSound);
            allFrameSound.add(frameLayoutSound);

        }

    }

    @Override
    public void onClick(View v) {
        // Only text cards arrive here as FrameLayouts, since sound cards have no click listener;
        // every other view is a play button.
        if (v instanceof FrameLayout) {
            if (longClickFrame) {
                // Section2 bookmarks open InnerTeachScreenSection2 by content name; all others
                // open InnerTeachScreen with the bookmark's masEvent.
                if (allContent.get(Integer.valueOf(v.getTag().toString())).sectionType.equals("section2")) {
                    startActivity(new Intent(this, InnerTeachScreenSection2.class).putExtra("bookmark", true)
                            .putExtra("question", allContent.get(Integer.valueOf(v.getTag().toString())).contentObject.name));
                } else {
                    startActivity(new Intent(this, InnerTeachScreen.class).putExtra("current_question", allContent.get(Integer.valueOf(v.getTag().toString())).masEvent));
                }
            }
        } else {
            // Play buttons carry the sound link as their tag
            ImageView imageView = (ImageView) v;
            // Same button as last time, matched by link: start if idle, otherwise stop. Two
            // recordings sharing a link count as the same button.
            if (currentPlayImage.getTag().toString().equals(v.getTag().toString())) {
                if (!mPlayer.isPlaying()) {
                    try {
                        play(v.getTag().toString());
                        imageView.setBackgroundResource(R.drawable.pause_button_icon);
                    } catch (IOException e) {
                        Log.e("ErrorRecord", "prepare() failed");
                    }
                } else {
                    // Stopping resets all icons rather than just this one, and reset() leaves the
                    // player idle for the next play().
                    mPlayer.stop();
                    mPlayer.reset();
                    for (int i = 0; i < allPlayIcons.size(); i++) {
                        allPlayIcons.get(i).setBackgroundResource(R.drawable.play_button_icon);
                    }

                }
            } else {
                // A different button: if something is playing it is stopped first, then the tapped
                // link starts, so only one recording plays at once.
                if (!mPlayer.isPlaying()) {
                    try {
                        play(v.getTag().toString());
                        imageView.setBackgroundResource(R.drawable.pause_button_icon);
                    } catch (IOException e) {
                        Log.e("ErrorRecord", "prepare() failed");
                    }
                } else {
                    mPlayer.stop();
                    mPlayer.reset();
                    for (int i = 0; i < allPlayIcons.size(); i++) {
                        allPlayIcons.get(i).setBackgroundResource(R.drawable.play_button_icon);
                    }
                    try {
                        play(v.getTag().toString());
                        imageView.setBackgroundResource(R.drawable.pause_button_icon);
                    } catch (IOException e) {
                        Log.e("ErrorRecord", "prepare() failed");
                    }

                }
            }
            // Updated even when play() failed, so the next tap on this button is treated as a
            // toggle.
            currentPlayImage = imageView;


        }
    }

    /**
     * reset() first puts the player back to idle, also after a prepare() that failed. prepare() is
     * synchronous, and an IOException reaches the caller before the icon is switched to "pause".
     */
    private void play(String link) throws IOException {
        mPlayer.reset();
        // The descriptor is closed as soon as setDataSource returns; the player is then prepared
        // from its own state.
        try (ParcelFileDescriptor afd = AndroidUtils.openAudioFile(getApplicationContext(), link)) {
            mPlayer.setDataSource(afd.getFileDescriptor());
        }
        mPlayer.prepare();
        mPlayer.start();
    }

    @Override
    public boolean onLongClick(View v) {
        deleteView = v;
        // Blocks the click that follows this long press from opening a text bookmark while the
        // dialog is open.
        longClickFrame = false;
        ad.show();
        // Playback stops before a possible delete, so a removed recording is never left playing.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.reset();
            for (int i = 0; i < allPlayIcons.size(); i++) {
                allPlayIcons.get(i).setBackgroundResource(R.drawable.play_button_icon);
            }
        }
        // Not consuming the event is why longClickFrame is needed to swallow the click that
        // follows.
        return false;
    }

    @Override
    public void onPause() {
        // Stops sound when the screen leaves the foreground and resets the icons, so returning
        // shows every button as "play".
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.reset();
            for (int i = 0; i < allPlayIcons.size(); i++) {
                allPlayIcons.get(i).setBackgroundResource(R.drawable.play_button_icon);
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.reset();
        }
        // Frees the player's resources; after this mPlayer must not be used, so it comes last,
        // after any stop.
        mPlayer.release();
        super.onDestroy();
    }
}
