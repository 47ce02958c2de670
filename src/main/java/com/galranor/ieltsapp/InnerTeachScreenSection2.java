/*
 * Shows one speaking Part 2 topic at a time from the "section2" Paper book. It builds the topic's
 * prompt, vocabulary, expandable idea groups and sample answers as views at runtime, and lets the
 * user page between topics, bookmark them, hear any line read aloud and mark lines that are saved
 * per topic. onCreate loads the list and picks the start index; then changeQuestions rebuilds
 * every container, changeUISize repositions the panels around the new prompt height, and
 * checkPickOut recolors saved lines, and nextClick and prevClick repeat that same order. A shade
 * covers the content until it is long-pressed, and any long-press on the content brings it back.
 * Taps either speak a line, toggle an idea group or, in pick-out mode, save the line. Recording
 * runs on a one-second timer that ends itself at two minutes, after which save or cancel either
 * bookmarks or deletes the audio.
 */
package com.galranor.ieltsapp;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galranor.ieltsapp.optimization.Optimization;
import com.galranor.ieltsapp.util.AndroidUtils;

import io.paperdb.Paper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitHelper;

public class InnerTeachScreenSection2 extends RecordScreen implements View.OnClickListener, View.OnLongClickListener {

    TextView prevText, nextText, shade, recordTime, endRecordButton, actionBarText;
    Button pickOut;
    LinearLayout vocabularyFrame, ideasFrame, answerFrame, menuLiner, questionFrame;
    FrameLayout vocabularyButton, ideasButton, answerButton, headFrame, contentFrame;
    ScrollView innerContentFrame;
    ProgressBar progress;
    ImageView bookMarkIcon;
    /**
     * Topics read from the "section2" Paper book; currentQuestion indexes into it, so every
     * rebuild and every saved pick-out key depends on this list's order and names.
     */
    ArrayList<ContentObject> allContent;
    /**
     * Bookmark list shared with the rest of the app under the "bookmarks" key; bookmarkClick edits
     * it in memory and writes the whole list back after each change.
     */
    ArrayList<BookmarkContent> allBookamarks;
    ArrayList<IdeasSection2> ideasList;
    /**
     * Hidden idea-body layouts in the same order as their headers, so allIdeas.get(i) is the body
     * toggled by the header tagged "ideas#i"; cleared at the start of each ideas rebuild.
     */
    ArrayList<LinearLayout> allIdeas = new ArrayList<>();
    /**
     * Index into allContent of the topic on screen; every rebuild, bookmark and pick-out key is
     * taken from it.
     */
    int currentQuestion;
    LinearLayout linearSpoiler;
    /**
     * Purchase flag that lets nextClick move onto topics whose freeContent is false.
     */
    boolean section2Buy;
    /**
     * Layout unit derived from the screen: height/192 and width/108, so a 1080 by 1920 screen
     * gives 10 px for both, and nearly every size and margin below is a multiple of these.
     */
    int tenPxHeight;
    int tenPxWidth;
    Timer timer;
    /**
     * Tag text of the last line sent to speech, so a second tap on the same line can stop it
     * instead of restarting it.
     */
    String currentSpeak = "";
    /**
     * Speech parameters passed with every speak call: the music stream, matching the volume-key
     * stream set in onCreate, and a volume of 0.8.
     */
    HashMap<String, String> myHashAlarm = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_teach_screen);
        // Must run before anything else here touches the view fields, which are all null until it
        // assigns them.
        initializeViews();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Example: IELTSapp.height 1920 gives 1920/192 = 10 px; integer division drops any
        // remainder, so 2000 also gives 10.
        tenPxHeight = IELTSapp.height / 192;
        tenPxWidth = IELTSapp.width / 108;

        // Must be loaded before the start index is chosen and before changeQuestions, which both
        // index into it.
        allContent = Paper.book("section2").read("allContent");
        allBookamarks = Paper.book().read("bookmarks", new ArrayList<BookmarkContent>());

        // When opened from a bookmark the extra holds the topic name rather than an index; the
        // loop keeps the last matching index, and if no name matches currentQuestion keeps its
        // default 0.
        if (getIntent().getBooleanExtra("bookmark", false)) {
            String s = getIntent().getStringExtra("question");

            for (int i = 0; i < allContent.size(); i++) {
                if (allContent.get(i).name.equals(s)) {
                    currentQuestion = i;
                }
            }
        } else {
            // Normal entry passes the index directly; a missing extra starts at the first topic.
            currentQuestion = getIntent().getIntExtra("question", 0);
        }
        themeText.setText(allContent.get(currentQuestion).name);
        actionBarText.setText("Part 2");
        endRecordButton.setText("02:00");
        // Defaults to false when the flag was never written, so only free topics can be reached by
        // nextClick.
        section2Buy = Paper.book().read("section2_buy", false);
        linearSpoiler = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 13, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearSpoiler.setOrientation(LinearLayout.VERTICAL);
        linearSpoiler.setLayoutParams(params);
        // Builds the content before changeUISize measures the prompt; in the reverse order
        // questionFrame would be measured empty.
        changeQuestions();
        actionBarText.setTypeface(IELTSapp.robotoMono);
        themeText.setTypeface(IELTSapp.robotoBold);

        Optimization optimization = new Optimization();
        optimization.Optimization(headFrame);
        optimization.OptimizationLinear(menuLiner);

        // Autofit limits the title to two lines with a top size of 5 units minus half a unit, e.g.
        // 50 − 5 = 45 px when the unit is 10 px.
        AutofitHelper autofitHelper = AutofitHelper.create(themeText);
        autofitHelper.setMaxLines(2);
        autofitHelper.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxHeight * 5 - tenPxHeight/2);

        changeUISize();
        // The engine initializes asynchronously, so the UK locale is applied in the callback and
        // only when init did not report ERROR, while the speech rate is set immediately after
        // construction.
        tts = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            tts.setLanguage(Locale.UK);
                        }
                    }
                });
        tts.setSpeechRate(0.85f);
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.8");
        // Long-pressing the shade hides it to reveal the active panel; each hint toast is shown
        // once, gated by a Paper flag that defaults to true and is written false after the first
        // showing. Returning false leaves the long-press unconsumed.
        shade.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (shade.getVisibility() == View.VISIBLE) {
                    shade.setVisibility(View.GONE);
                    if (Paper.book().read("shadePress", true)) {
                        IELTSapp.createToast(getApplicationContext(), "Touch and hold to hide the prompts");
                        Paper.book().write("shadePress", false);
                    }
                    if (Paper.book().read("voiceFirstPlay", true)) {
                        IELTSapp.createToast(getApplicationContext(), "Tap to play");
                        Paper.book().write("voiceFirstPlay", false);
                    }
                }

                return false;
            }
        });
        // Long-pressing empty space in any panel goes to onLongClick, which puts the shade back.
        vocabularyFrame.setOnLongClickListener(this);
        ideasFrame.setOnLongClickListener(this);
        answerFrame.setOnLongClickListener(this);
        // Arrow colors depend on currentQuestion and section2Buy, both set above; checkPickOut
        // comes last because it walks the views changeQuestions just created.
        currentStateButton();
        checkPickOut();
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        initializeMyViews();
    }

    private void initializeMyViews() {
        innerContentFrame = findViewById(R.id.inner_content_frame);
        contentFrame = findViewById(R.id.content_frame);
        headFrame = findViewById(R.id.head_frame);
        vocabularyButton = findViewById(R.id.vocabulary_button);
        ideasButton = findViewById(R.id.ideas_button);
        answerButton = findViewById(R.id.answer_button);
        menuLiner = findViewById(R.id.menu_linear);
        questionFrame = findViewById(R.id.question_frame);
        vocabularyFrame = findViewById(R.id.vocabulary_content);
        ideasFrame = findViewById(R.id.ideas_content);
        answerFrame = findViewById(R.id.answer_content);
        actionBarText = findViewById(R.id.action_bar_text);
        prevText = findViewById(R.id.prev_text);
        nextText = findViewById(R.id.next_text);
        shade = findViewById(R.id.shade);
        recordTime = findViewById(R.id.record_time);
        endRecordButton = findViewById(R.id.end_record_time);
        bookMarkIcon = findViewById(R.id.bookmark_icon);
        pickOut = findViewById(R.id.pick_out_button);
        progress = findViewById(R.id.progress);
    }

    /**
     * Recolors the lines saved for the current topic by walking the freshly built views and
     * matching each TextView's tag against the lists in the "section2vocabulary", "section2ideas"
     * and "section2answers" books, keyed by topic name. It only adds color, so it must run after
     * changeQuestions has recreated uncolored views. Each list defaults to empty when nothing was
     * saved for that topic.
     */
    public void checkPickOut() {
        ArrayList<String> vocabulary = Paper.book("section2vocabulary").read(allContent.get(currentQuestion).name, new ArrayList<String>());
        ArrayList<String> ideas = Paper.book("section2ideas").read(allContent.get(currentQuestion).name, new ArrayList<String>());
        ArrayList<String> answers = Paper.book("section2answers").read(allContent.get(currentQuestion).name, new ArrayList<String>());
        FrameLayout frameLayout;
        // Vocabulary rows are FrameLayouts holding an icon and a TextView tagged with the word;
        // the trailing spacer View and the icons are skipped by the instanceof checks.
        for (int i = 0; i < vocabularyFrame.getChildCount(); i++) {
            if (vocabularyFrame.getChildAt(i) instanceof FrameLayout) {
                frameLayout = (FrameLayout) vocabularyFrame.getChildAt(i);
                for (int j = 0; j < frameLayout.getChildCount(); j++) {
                    if (frameLayout.getChildAt(j) instanceof TextView) {
                        if (vocabulary.contains(frameLayout.getChildAt(j).getTag().toString())) {
                            frameLayout.getChildAt(j).setBackgroundResource(R.color.colorGreen);
                        }
                    }
                }
            }
        }
        Log.d("Чек",""+ideasFrame.getChildCount());
        // Only the LinearLayouts tagged "ideasFrame" hold idea lines; headers are FrameLayouts and
        // the trailing spacer is a plain View, so both fail the instanceof check. Every child of
        // those bodies is built as a FrameLayout, which is what the unchecked cast relies on.
        for (int i = 0; i < ideasFrame.getChildCount(); i++) {
            if (ideasFrame.getChildAt(i) instanceof LinearLayout) {
                if (ideasFrame.getChildAt(i).getTag().toString().equals("ideasFrame")) {
                    LinearLayout linearLayout = (LinearLayout) ideasFrame.getChildAt(i);
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        frameLayout = (FrameLayout) linearLayout.getChildAt(j);
                       for (int k = 0; k < frameLayout.getChildCount() ; k++) {
                            if (frameLayout.getChildAt(k) instanceof TextView) {
                                if (ideas.contains(frameLayout.getChildAt(k).getTag().toString())) {
                                    frameLayout.getChildAt(k).setBackgroundResource(R.color.colorBlue);
                                }
                            }
                       }

                    }
                }
            }

        }
        // Only answers built with the arrow marker sit inside FrameLayouts, so only those are
        // matched here; plain answers are added to answerFrame as bare TextViews.
        for (int i = 0; i < answerFrame.getChildCount(); i++) {
            if (answerFrame.getChildAt(i) instanceof FrameLayout) {
                frameLayout = (FrameLayout) answerFrame.getChildAt(i);
                for (int j = 0; j < frameLayout.getChildCount(); j++) {
                    if (frameLayout.getChildAt(j) instanceof TextView) {
                        if (answers.contains(frameLayout.getChildAt(j).getTag().toString())) {
                            frameLayout.getChildAt(j).setBackgroundResource(R.color.colorOrange);
                        }
                    }
                }
            }
        }
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Sets the bookmark icon by comparing the displayed title with each saved bookmark's name: the
     * first match sets the done icon and stops, and each non-matching entry checked before it sets
     * the plain icon. With an empty list the icon is left as it was.
     */
    public void checkBookmarks() {
        for(int i = 0; i < allBookamarks.size(); i++) {
            if (allBookamarks.get(i).contentObject.name.equals(themeText.getText().toString())) {
                bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon_done);
                break;
            }
            bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon);
        }
    }

    /**
     * Greys out the arrows that cannot be used from the current index: previous at index 0, next
     * at the last index or when the following topic is not free and section 2 is not bought. It
     * never sets black; the click handlers do that.
     */
    public void currentStateButton() {
        if (currentQuestion == 0) {
            prevText.setTextColor(Color.parseColor("#66999999"));
        }
        if (currentQuestion == (allContent.size() - 1)) {
            nextText.setTextColor(Color.parseColor("#66999999"));
        } else {
            if (!allContent.get(currentQuestion + 1).freeContent && !section2Buy) {
                nextText.setTextColor(Color.parseColor("#66999999"));
            }
        }
    }

    /**
     * Moves forward only when a next topic exists and it is free or the section is bought;
     * otherwise it greys the arrow. After a move it rebuilds the content before resizing, and
     * checkPickOut runs in every case.
     */
    public void nextClick(View view) {
        if (currentQuestion != (allContent.size() - 1)) {
            if (allContent.get(currentQuestion + 1).freeContent) {
                currentQuestion++;
                // Having moved forward, there is now a previous topic, so the back arrow is shown
                // active.
                prevText.setTextColor(Color.BLACK);
                changeQuestions();
                changeUISize();
            } else {
                if (section2Buy) {
                    currentQuestion++;
                    prevText.setTextColor(Color.BLACK);
                    changeQuestions();
                    changeUISize();
                } else {
                    nextText.setTextColor(Color.parseColor("#66999999"));
                }
            }
        } else {
            nextText.setTextColor(Color.parseColor("#66999999"));
        }
        checkPickOut();
    }

    /**
     * Steps back whenever the index is above 0; every earlier topic is reachable because
     * navigation only ever moves one step past accessible ones.
     */
    public void prevClick(View view) {
        if (currentQuestion != 0) {
            currentQuestion--;
            // The topic just left was reachable, so the next arrow is shown active again.
            nextText.setTextColor(Color.BLACK);
            changeQuestions();
            changeUISize();
        } else {
            prevText.setTextColor(Color.parseColor("#66999999"));
        }
        checkPickOut();
    }

    /**
     * Places the panels under the prompt, whose height varies per topic. It measures questionFrame
     * with the screen size as an upper bound, then puts the tab row 32 units down plus that height
     * and the content 44 units down, right under the 12-unit tab row. Example: 10 px unit, 400 px
     * prompt and 1920 px screen give the tabs at 720 px, the content at 840 px and a scroll area
     * 1920 − 570 − 400 = 950 px tall.
     */
    public void changeUISize() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(IELTSapp.width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(IELTSapp.height, View.MeasureSpec.AT_MOST);
        questionFrame.measure(widthSpec, heightSpec);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tenPxHeight * 12);
        params.setMargins(0, tenPxHeight * 32 + questionFrame.getMeasuredHeight(), 0, 0);
        menuLiner.setLayoutParams(params);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, tenPxHeight * 44 + questionFrame.getMeasuredHeight(), 0, 0);
        contentFrame.setLayoutParams(params);
        params = new FrameLayout.LayoutParams(IELTSapp.width - tenPxWidth * 6, IELTSapp.height - tenPxHeight * 57 - questionFrame.getMeasuredHeight());
        params.gravity = Gravity.CENTER;
        innerContentFrame.setLayoutParams(params);
        // Scrolls back to the top so a newly shown topic does not open at the previous topic's
        // scroll offset.
        innerContentFrame.scrollTo(0,0);
    }

    String name;

    /**
     * Toggles a bookmark for the current topic. A saved entry with the same name and the same
     * lockColor is removed and the list written back. An entry with the same name but another
     * lockColor is left alone and scanning continues. If nothing was removed, a new entry storing
     * the index in section2Counter is appended and the list written.
     */
    public void bookmarkClick(View view) {
        BookmarkContent bookmarkContent = new BookmarkContent();
        bookmarkContent.sectionType = "section2";
        bookmarkContent.contentColor = R.drawable.blue_circle;
        bookmarkContent.lockColor = R.drawable.lock_open_blue;
        bookmarkContent.contentObject = new ContentObject();
        name = allContent.get(currentQuestion).name;
        bookmarkContent.contentObject.name = name;
        bookmarkContent.section2Counter = currentQuestion;
        for(int i = 0; i < allBookamarks.size(); i++){
            if (allBookamarks.get(i).contentObject.name.equals(bookmarkContent.contentObject.name)) {
                if (allBookamarks.get(i).lockColor != bookmarkContent.lockColor) {
                } else {
                    // Returning right after the removal keeps the loop from running on over the
                    // shortened list.
                    allBookamarks.remove(allBookamarks.get(i));
                    bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon);
                    Paper.book().write("bookmarks", allBookamarks);
                    return;
                }
            }
        }
        bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon_done);
        allBookamarks.add(bookmarkContent);
        Paper.book().write("bookmarks", allBookamarks);
    }

    /**
     * Each tab handler puts its own color on the tab, the content panel and the shade, greys the
     * other two tabs and shows only its own panel; the shade's text changes but its visibility is
     * left as it is.
     */
    public void vocabularyClick(View view) {
        vocabularyButton.setBackgroundResource(R.color.colorGreen);
        contentFrame.setBackgroundResource(R.color.colorGreen);
        shade.setBackgroundResource(R.color.shadeGreen);
        shade.setText("TOUCH AND HOLD\nto see the vocabulary");
        ideasButton.setBackgroundResource(R.color.nonActive);
        answerButton.setBackgroundResource(R.color.nonActive);
        vocabularyFrame.setVisibility(View.VISIBLE);
        ideasFrame.setVisibility(View.GONE);
        answerFrame.setVisibility(View.GONE);
    }

    public void ideasClick(View view) {
        ideasButton.setBackgroundResource(R.color.colorBlue);
        contentFrame.setBackgroundResource(R.color.colorBlue);
        shade.setBackgroundResource(R.color.shadeBlue);
        shade.setText("TOUCH AND HOLD\nto see the ideas");
        answerButton.setBackgroundResource(R.color.nonActive);
        vocabularyButton.setBackgroundResource(R.color.nonActive);
        vocabularyFrame.setVisibility(View.GONE);
        ideasFrame.setVisibility(View.VISIBLE);
        answerFrame.setVisibility(View.GONE);
    }

    public void answerClick(View view) {
        answerButton.setBackgroundResource(R.color.colorOrange);
        contentFrame.setBackgroundResource(R.color.colorOrange);
        shade.setBackgroundResource(R.color.shadeOrange);
        shade.setText("TOUCH AND HOLD\nto see the answers");
        ideasButton.setBackgroundResource(R.color.nonActive);
        vocabularyButton.setBackgroundResource(R.color.nonActive);
        vocabularyFrame.setVisibility(View.GONE);
        ideasFrame.setVisibility(View.GONE);
        answerFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds all four containers for currentQuestion from scratch. The topic's questions list
     * must hold at least three entries: index 0 is the prompt line, index 1 the bold line and
     * index 2 a "#"-separated list of bullet points, so "a#b#c" gives three rows. Tags set here
     * carry the data onClick, savePickOut and checkPickOut rely on: the text itself for tappable
     * lines, "ideas#i" for idea headers, and the section name on line parents.
     */
    public void changeQuestions() {
        // Clearing first is what keeps rows from the previous topic from piling up under the new
        // ones.
        questionFrame.removeAllViews();
        vocabularyFrame.removeAllViews();
        ideasFrame.removeAllViews();
        answerFrame.removeAllViews();
        themeText.setText(allContent.get(currentQuestion).name);
        // The title must be set first because checkBookmarks and changeThemeSize both read it back
        // from themeText.
        checkBookmarks();
        changeThemeSize();
        TextView textView = new TextView(this);
        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, tenPxHeight * 3, 0, 0);
        textView.setText(allContent.get(currentQuestion).questions.get(0));
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(IELTSapp.robotoCondensed);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.setMargins(0, tenPxHeight * 2, 0, 0);
        textView2.setText(allContent.get(currentQuestion).questions.get(1));
        textView2.setTextColor(Color.BLACK);
        textView2.setTypeface(IELTSapp.robotoBold);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
        questionFrame.addView(textView, params);
        questionFrame.addView(textView2, params1);
        // Each "#"-separated piece becomes a row with a triangle icon and the text indented 6
        // units to clear it.
        String[] questionsSpoiler = allContent.get(currentQuestion).questions.get(2).split("#");
        for (int i = 0; i < questionsSpoiler.length; i++) {
            FrameLayout frameLayout = new FrameLayout(this);
            ImageView imageView = new ImageView(this);
            TextView textView3 = new TextView(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 10, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.setLayoutParams(params2);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(tenPxHeight * 4, tenPxHeight * 4);
            params3.gravity = Gravity.CENTER_VERTICAL;
            imageView.setBackgroundResource(R.drawable.triangle_icon);
            FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params4.gravity = Gravity.CENTER_VERTICAL;
            params4.setMargins(tenPxHeight * 6, 0, 0, 0);
            textView3.setText(questionsSpoiler[i]);
            textView3.setTextColor(Color.BLACK);
            textView3.setTypeface(IELTSapp.robotoLight);
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
            frameLayout.addView(imageView, params3);
            frameLayout.addView(textView3, params4);
            questionFrame.addView(frameLayout);
        }
        // A 2-unit spacer below the bullet points, included when changeUISize measures the prompt.
        View view = new View(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(IELTSapp.width, tenPxHeight * 2);
        questionFrame.addView(view, params2);
        FrameLayout frameLayout;
        ArrayList<String> vocabulary = allContent.get(currentQuestion).vocabulary;
        Log.d("Вокабуляр",String.valueOf(vocabulary.size()));
        for (int i = 0; i < vocabulary.size(); i++) {
            frameLayout = new FrameLayout(this);
            TextView textView3 = new TextView(this);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, tenPxHeight * 4, 0, 0);
            frameLayout.setLayoutParams(params3);
            frameLayout.setTag("vocabulary");
            FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(tenPxHeight * 5, tenPxHeight * 5);
            params4.setMargins(tenPxHeight, tenPxHeight, 0, 0);
            imageView.setBackgroundResource(R.drawable.triangle_green);
            FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(IELTSapp.width - tenPxWidth * 15, FrameLayout.LayoutParams.WRAP_CONTENT);
            params5.gravity = Gravity.CENTER_VERTICAL;
            params5.setMargins(tenPxHeight * 7, 0, 0, 0);
            textView3.setPadding(tenPxWidth, 0, tenPxWidth, 0);
            textView3.setText(vocabulary.get(i));
            textView3.setTextColor(Color.BLACK);
            textView3.setTypeface(IELTSapp.robotoCondensed);
            // The tag is the word itself, used both as the spoken text and as the saved pick-out
            // key.
            textView3.setTag(vocabulary.get(i));
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
            textView3.setOnClickListener(this);
            textView3.setOnLongClickListener(this);
            frameLayout.addView(imageView, params4);
            frameLayout.addView(textView3, params5);
            vocabularyFrame.addView(frameLayout);
        }
        // A 40-unit spacer after the last row leaves room to scroll and gives a target whose
        // long-press restores the shade.
        view = new View(this);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tenPxHeight * 40);
        params3.setMargins(0, tenPxHeight, 0,0);
        vocabularyFrame.addView(view, params3);
        view.setOnLongClickListener(this);
        TextView textViewIdeas;
        ImageView imageViewArrow;
        ideasList = allContent.get(currentQuestion).ideasContent;
        allIdeas.clear();
        for (int i = 0; i < ideasList.size(); i++) {
            frameLayout = new FrameLayout(this);
            textViewIdeas = new TextView(this);
            View triangle;
            imageViewArrow = new ImageView(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 13, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, tenPxHeight, 0, 0);
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.setBackgroundResource(R.color.colorBlue);
            // The header's parent is tagged with an Integer, so in pick-out mode a tapped header
            // matches none of the section names in onClick and nothing is saved.
            frameLayout.setTag(i);
            FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textViewIdeas.setMinHeight(tenPxHeight * 16);
            textViewIdeas.setText(ideasList.get(i).text);
            textViewIdeas.setPadding(tenPxWidth * 3, tenPxHeight, tenPxWidth * 6, tenPxHeight);
            textViewIdeas.setTextColor(Color.WHITE);
            textViewIdeas.setTypeface(IELTSapp.robotoCondensed);
            textViewIdeas.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 6);
            // "ideas#" plus the index is the only tag split into exactly two parts by "#", which
            // is how onClick tells a header tap from a line tap.
            textViewIdeas.setTag("ideas#" + String.valueOf(i));
            textViewIdeas.setOnClickListener(this);
            textViewIdeas.setOnLongClickListener(this);
            FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(tenPxWidth * 6, tenPxWidth * 6);
            params5.gravity = Gravity.RIGHT;
            params5.setMargins(0, tenPxHeight * 2, tenPxWidth * 2, 0);
            imageViewArrow.setBackgroundResource(R.drawable.arrow_down);
            frameLayout.addView(textViewIdeas, headerParams);
            frameLayout.addView(imageViewArrow, params5);
            ideasFrame.addView(frameLayout, linearParams);

            // This local list of lines shadows the ideasList field for the rest of the loop body.
            ArrayList<String> ideasList = this.ideasList.get(i).ideasList;
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 13, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParam.setMargins(0, tenPxHeight, 0, 0);
            textParam.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(textParam);
            linearLayout.setTag("ideasFrame");
            for (int j = 0; j < ideasList.size(); j++) {
                frameLayout = new FrameLayout(this);
                TextView textView3 = new TextView(this);
                triangle = new View(this);
                textParam = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 15, LinearLayout.LayoutParams.WRAP_CONTENT);
                frameLayout.setTag("ideas");
                // A line containing "<arrow>" gets the indented layout with a blue triangle; the
                // marker is removed before the HTML is rendered.
                if (!ideasList.get(j).contains("<arrow>")) {
                    FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(IELTSapp.width - tenPxWidth * 15, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(0, tenPxHeight * 2, 0, tenPxHeight * 2);
                    textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                    textView3.setText(Html.fromHtml(ideasList.get(j)));
                    textView3.setTextColor(Color.BLACK);
                    textView3.setTypeface(IELTSapp.robotoCondensed);
                    // The tag is the rendered plain text, so HTML markup is not part of the saved
                    // key or of the spoken text.
                    textView3.setTag(textView3.getText().toString());
                    textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
                    textView3.setOnClickListener(this);
                    textView3.setOnLongClickListener(this);
                    frameLayout.addView(textView3, textViewParams);
                } else {
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(tenPxHeight * 5, tenPxHeight * 5);
                    imageParams.setMargins(tenPxHeight, tenPxHeight, 0, 0);
                    triangle.setBackgroundResource(R.drawable.triangle_blue);
                    FrameLayout.LayoutParams tetViewParams = new FrameLayout.LayoutParams(IELTSapp.width - tenPxWidth * 22, FrameLayout.LayoutParams.WRAP_CONTENT);
                    tetViewParams.setMargins(tenPxHeight * 7, 0, 0, 0);
                    textView3.setText(Html.fromHtml(ideasList.get(j).replace("<arrow>", "")));
                    textView3.setTextColor(Color.BLACK);
                    textView3.setTypeface(IELTSapp.robotoCondensed);
                    textView3.setTag(textView3.getText().toString());
                    textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
                    textView3.setOnClickListener(this);
                    textView3.setOnLongClickListener(this);
                    frameLayout.addView(triangle, imageParams);
                    frameLayout.addView(textView3, tetViewParams);
                }
                linearLayout.addView(frameLayout, textParam);
            }
            ideasFrame.addView(linearLayout);
            // Added to allIdeas at position i, matching the index in the header's "ideas#i" tag.
            allIdeas.add(linearLayout);
            // Bodies start hidden; tapping the header toggles them.
            linearLayout.setVisibility(View.GONE);
        }
        view = new View(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 15, tenPxHeight * 40);
        linearParams.setMargins(0,tenPxHeight, 0, 0);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setOnLongClickListener(this);
        ideasFrame.addView(view, linearParams);
        TextView textViewAnswer;

        ArrayList<String> answers = allContent.get(currentQuestion).answers;
        for (int i = 0; i < answers.size(); i++) {
            frameLayout = new FrameLayout(this);
            textViewAnswer = new TextView(this);
            View empty;
            // Plain answers go into answerFrame as bare TextViews; arrow answers are wrapped in a
            // FrameLayout tagged "answers" with an orange triangle so onClick and checkPickOut can
            // find them.
            if (!answers.get(i).contains("<arrow>")) {
                params3 = new LinearLayout.LayoutParams(IELTSapp.width - tenPxWidth * 15, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, tenPxHeight * 4, 0, 0);
                params3.gravity = Gravity.CENTER_HORIZONTAL;
                textViewAnswer.setText(Html.fromHtml(answers.get(i)));
                textViewAnswer.setTextColor(Color.BLACK);
                textViewAnswer.setTypeface(IELTSapp.robotoCondensed);
                textViewAnswer.setTag(textViewAnswer.getText().toString());
                textViewAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
                textViewAnswer.setOnClickListener(this);
                textViewAnswer.setOnLongClickListener(this);
                answerFrame.addView(textViewAnswer, params3);
            } else {
                params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, tenPxHeight * 4, 0, 0);
                params3.gravity = Gravity.CENTER_HORIZONTAL;
                frameLayout.setLayoutParams(params3);
                frameLayout.setTag("answers");
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(tenPxHeight * 5, tenPxHeight * 5);
                imageParams.setMargins(tenPxHeight, tenPxHeight, 0, 0);
                empty = new View(this);
                empty.setBackgroundResource(R.drawable.triangle_orange);
                FrameLayout.LayoutParams tetViewParams = new FrameLayout.LayoutParams(IELTSapp.width - tenPxWidth * 15, FrameLayout.LayoutParams.WRAP_CONTENT);
                tetViewParams.setMargins(tenPxHeight * 7, 0, 0, 0);
                textViewAnswer.setText(Html.fromHtml(answers.get(i).replace("<arrow>", "")));
                textViewAnswer.setTextColor(Color.BLACK);
                textViewAnswer.setTypeface(IELTSapp.robotoCondensed);
                textViewAnswer.setTag(textViewAnswer.getText().toString());
                textViewAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, tenPxWidth * 5);
                textViewAnswer.setOnClickListener(this);
                textViewAnswer.setOnLongClickListener(this);
                frameLayout.addView(empty, imageParams);
                frameLayout.addView(textViewAnswer, tetViewParams);
                answerFrame.addView(frameLayout);
            }
        }
        view = new View(this);
        // Trailing spacer that, like the other panels' spacers, gives room to scroll and restores
        // the shade on long-press.
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tenPxHeight * 40);
        answerFrame.addView(view, params4);
        view.setOnLongClickListener(this);
    }

    /**
     * Sets the title to width/25 px when it is over 25 characters, e.g. 1080/25 = 43 px; shorter
     * titles keep whatever size they already have.
     */
    public void changeThemeSize(){
        if (themeText.length() > 25) {
            Log.d("высота",String.valueOf(themeText.length()));
            themeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, IELTSapp.width/25);
        }
    }

    boolean recordingStart = false;

    public void recordSoundOld() {
        recordingStart = false;
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        saveText = themeText.getText().toString() + sdf.format(date);
        currentRecord = Environment.getExternalStorageDirectory().getAbsolutePath();
        currentRecord += "/" + saveText + ".3gp";
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(currentRecord);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
        }
        mRecorder.start();
    }

    /**
     * Created on the main thread along with the activity, so runnables posted from the Timer
     * thread run where views may be changed.
     */
    Handler handler = new Handler();
    int timerTime = 0;

    @Override
    public void recordClick(View view) {
        if (!hasRecordAudioPermission()) {
            requestPermissions(recordAudioPermissions, 200);
        } else {
        timerTime = 0;
        TextView txtView = ((TextView) view);
        if (txtView.getText().toString().equals("record answer")) {
            // If recording cannot start, the error message is shown and no timer is created, so
            // the label stays "record answer".
            try {
                recordSound();
            } catch (Exception e) {
                IELTSapp.createToast(this, e.getMessage());
                return;
            }
            txtView.setText("stop record");
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick is one second. At 110 a beep marks ten seconds left.
                            // Progress advances on four of every five ticks, so by 120 it has
                            // grown by 96. The label pads both parts: 75 gives "01:15" and 5 gives
                            // "00:05".
                            timerTime++;
                            if (timerTime == 110) {
                                MediaPlayer mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep_sound);
                                mPlayer.setOnCompletionListener(MediaPlayer::release);
                                mPlayer.start();
                            }
                            if (timerTime % 5 != 0) {
                                progress.setProgress(progress.getProgress() + 1);
                            }
                            String minute = "0" + String.valueOf(timerTime / 60);
                            String second = String.valueOf(timerTime - (timerTime / 60) * 60);
                            if (second.length() == 1)
                                second = "0" + second;
                            recordTime.setText(minute + ":" + second);
                            // At 120 seconds the recording ends itself: both timers are cancelled,
                            // the recorder is stopped, released and set to null so onPause will
                            // not stop it again, and the record button gives way to the save and
                            // cancel controls.
                            if (timerTime == 120) {
                                recordTime.setText("02:00");
                                timerTask.cancel();
                                timer.cancel();
                                recordButton.setVisibility(View.GONE);
                                recordSettings.setVisibility(View.VISIBLE);
                                if (mRecorder != null) {
                                    mRecorder.stop();
                                    mRecorder.release();
                                    mRecorder = null;
                                }
                                IELTSapp.createToast(getApplicationContext(), "2 minutes have passed");
                            }
                        }
                    });
                }
            };
            // Zero delay with a one-second period, so the first tick runs at once and the label
            // shows 00:01 right after starting.
            timer.schedule(timerTask, 0, 1000);
        } else {
            stopRecord();
            timer.cancel();
        }
    }
}

    /**
     * Discards the finished recording: pauses playback, resets the recording controls and
     * progress, deletes the file at currentRecordUri and reports it. Setting timerTask to null
     * means onPause no longer treats a recording as running.
     */
    public void recordCancel(View view) {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        recordSettings.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);
        progress.setProgress(0);
        recordTime.setText("0:00");
        recordButton.setVisibility(View.VISIBLE);
        recordingStart = false;
        timerTask = null;
        mPlayer.reset();
        listenIcon.setBackgroundResource(R.drawable.play_sound_icon);
        microphoneBut.setBackgroundResource(R.drawable.microphone_nonactive);
        AndroidUtils.deleteFile(getApplicationContext(), currentRecordUri.toString());
        IELTSapp.createToast(this, "Recording " + saveText + " has been deleted");
    }

    /**
     * Keeps the recording: applies the same reset as recordCancel, then appends a BookmarkSound
     * pointing at currentRecordUri, named after the current title, to the list stored under
     * "bookmarks_sound".
     */
    public void recordSave(View view) {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        recordSettings.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);
        progress.setProgress(0);
        recordTime.setText("0:00");
        recordButton.setVisibility(View.VISIBLE);
        recordingStart = false;
        timerTask = null;
        mPlayer.reset();
        listenIcon.setBackgroundResource(R.drawable.play_sound_icon);
        microphoneBut.setBackgroundResource(R.drawable.microphone_nonactive);
        IELTSapp.createToast(this, "Recording " + saveText + " has been saved");
        BookmarkSound bookmarkSound = new BookmarkSound();
        bookmarkSound.sectionType = "section2";
        bookmarkSound.soundLink = currentRecordUri.toString();
        bookmarkSound.contentColor = R.drawable.blue_circle;
        bookmarkSound.name = themeText.getText().toString();
        // Reads the stored list, appends, and writes it all back; a missing key starts from an
        // empty list.
        ArrayList<BookmarkSound> sound = Paper.book().read("bookmarks_sound", new ArrayList<BookmarkSound>());
        sound.add(bookmarkSound);
        Paper.book().write("bookmarks_sound", sound);
    }

    @Override
    public void onClick(View view) {
        // Taps have two modes chosen by the pick-out button's tag. In pick-out mode the tapped
        // line is saved under the section named by its parent's tag; a tap whose parent is not a
        // FrameLayout or has no tag throws and is ignored by the empty catch. Otherwise nothing
        // happens while the shade is visible.
        if (pickOut.getTag().toString().equals("true")) {
            try {
                FrameLayout frameLayout = (FrameLayout) view.getParent();
                if (frameLayout.getTag().equals("ideas"))
                    savePickOut(view, "ideas");
                if (frameLayout.getTag().equals("answers"))
                    savePickOut(view, "answers");
                if (frameLayout.getTag().equals("vocabulary"))
                    savePickOut(view, "vocabulary");
            } catch (Exception e) {}
        } else {
            if (shade.getVisibility() != View.VISIBLE) {
                String cont = view.getTag().toString();
                String[] tagCont = cont.split("#");
                // idea headers are tagged "ideas#<index>" and toggle their list of ideas
                if (tagCont.length == 2) {
                    // Parses the index from the "ideas#i" header tag and flips only that group's
                    // body between hidden and shown.
                    int num = Integer.valueOf(cont.split("#")[1]);
                    if (allIdeas.get(num).getVisibility() == View.GONE) {
                        allIdeas.get(num).setVisibility(View.VISIBLE);
                    } else {
                        allIdeas.get(num).setVisibility(View.GONE);
                    }
                } else {
                    // One-time hint, gated by a Paper flag that defaults to true and is written
                    // false after it is shown.
                    if (Paper.book().read("voicePress", true)) {
                        IELTSapp.createToast(getApplicationContext(), "Tap to stop playing");
                        Paper.book().write("voicePress", false);
                    }
                    // Tapping the line last spoken stops it if it is still speaking and speaks it
                    // again otherwise; a different line flushes the queue and becomes
                    // currentSpeak.
                    if (view.getTag().toString().equals(currentSpeak)) {
                        if (tts.isSpeaking())
                            tts.stop();
                        else
                            tts.speak(view.getTag().toString(), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                    } else {
                        tts.speak(view.getTag().toString(), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                        currentSpeak = view.getTag().toString();
                    }
                }
            }
        }
    }

    /**
     * Toggles one line in the Paper book named "section2" plus the key, e.g. "section2ideas",
     * under the topic name. A line not yet saved is appended and colored with its section color; a
     * saved one is removed and its background cleared with resource 0. These book names are the
     * ones checkPickOut reads.
     */
    public void savePickOut(View view, String key) {
        ArrayList<String> words = Paper.book("section2" + key).read(allContent.get(currentQuestion).name, new ArrayList<String>());
        if (!words.contains(view.getTag().toString())) {
            if (key.equals("ideas")) view.setBackgroundResource(R.color.colorBlue);
            if (key.equals("answers")) view.setBackgroundResource(R.color.colorOrange);
            if (key.equals("vocabulary")) view.setBackgroundResource(R.color.colorGreen);
            words.add(view.getTag().toString());
            Paper.book("section2" + key).write(allContent.get(currentQuestion).name, words);
        } else {
            view.setBackgroundResource(0);
            words.remove(view.getTag().toString());
            Paper.book("section2" + key).write(allContent.get(currentQuestion).name, words);
        }
    }

    /**
     * Pick-out mode is kept as the string "true" or "false" in the button's tag, which onClick
     * reads; the icon turns the red pencil on and the gray one off.
     */
    public void pickOutClick(View view) {
        if (view.getTag().toString().equals("false")) {
            view.setBackgroundResource(R.drawable.pencil_red_icon);
            view.setTag("true");
        } else {
            view.setBackgroundResource(R.drawable.pencil_gray_icon);
            view.setTag("false");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (shade.getVisibility() == View.GONE) {
            shade.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private boolean canMakeSmores() {
        return true;
    }

    @Override
    public void onPause() {
        if(tts != null){
            tts.stop();
        }
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.reset();
            mediaPlayerUri = null;
        }
        // A non-null timerTask means a recording was started and not saved or cancelled; it is
        // stopped here and the save and cancel controls shown. After the automatic two-minute stop
        // the recorder is already null, so only the timers are cancelled again.
        if (timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            recordButton.setText("record answer");
            recordButton.setVisibility(View.GONE);
            recordSettings.setVisibility(View.VISIBLE);
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        }
        super.onPause();
    }
}
