/*
 * Shows one speaking question of a chosen part and topic. The user can step through questions and
 * topics, hear any line read aloud, mark lines, bookmark the question and record a timed answer.
 * The position lives in the three-slot masEvent array taken from the starting Intent: topic index,
 * question index within that topic, and part number. The part number also names the Paper storage
 * books that are read and written. Each move calls changeQuestions to rebuild the question rows
 * and the vocabulary, ideas and answer lists, then changeUISize to place the panels under the
 * measured rows, then checkPickOut to recolour stored marks. Taps either speak a view's tag
 * through the shared TextToSpeech or, while pick-out mode is on, toggle that tag in storage;
 * recording is timed by a Timer whose ticks are posted back to the main thread.
 */
package com.galranor.ieltsapp;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galranor.ieltsapp.optimization.Optimization;
import com.galranor.ieltsapp.util.AndroidUtils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitHelper;

/**
 * Extends RecordScreen, which supplies the recorder, player, record panels, speech engine and
 * title view used here; the activity itself is the click and long-click listener for every
 * generated row.
 */
public class InnerTeachScreen extends RecordScreen implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Label showing the recording limit; onCreate sets it to 01:00 for part 3.
     */
    TextView endRecordButton;

    LinearLayout questionFrame;
    LinearLayout menuLiner;
    LinearLayout vocabularyFrame;
    LinearLayout ideasFrame;
    LinearLayout answerFrame;

    FrameLayout headFrame;
    FrameLayout vocabularyButton;
    FrameLayout ideasButton;
    FrameLayout answerButton;
    FrameLayout contentFrame;

    ImageView bookMarkIcon;

    ProgressBar progress;

    TextView prevText;
    TextView nextText;
    TextView actionBarText;
    TextView shade;
    TextView recordTime;

    /**
     * Topics of the current part, read once in onCreate and indexed by masEvent[0]; each holds its
     * question strings, per-question content and a vocabulary list shared by all its questions.
     */
    ArrayList<ContentObject> allContent;
    /**
     * In-memory copy of the stored "bookmarks" list; bookmarkClick edits it and writes the whole
     * list back, so the two stay equal.
     */
    ArrayList<BookmarkContent> allBookamarks;
    /**
     * Slot 0 is the topic index, slot 1 the question index within that topic and slot 2 the part
     * number.
     */
    int[] masEvent;
    int tenPxHeight;
    int tenPxWidth;
    /**
     * Whether this part is bought; nextClick lets the user pass into a topic that is not free only
     * when this is true.
     */
    boolean sectionBuy;

    ScrollView innerContentFrame;
    Button pickOut;

    /**
     * Collects the play icon of every question row; each rebuild appends the new icons.
     */
    ArrayList<ImageView> soundArray = new ArrayList<>();
    /**
     * Play icon currently showing the pause image, so a later tap or the end of speech can turn it
     * back to play; null until the first icon is tapped.
     */
    ImageView currentImage = null;
    /**
     * Tag text last sent to the speech engine; tapping a view with the same tag while speech is
     * running stops it instead of restarting it.
     */
    String currentSpeak = "";

    Timer timer;
    /**
     * Created along with the activity on the main thread, so runnables posted from the Timer
     * thread update views there.
     */
    Handler handler = new Handler();
    /**
     * Seconds counted by the recording timer, reset to zero on each start.
     */
    int timerTime = 0;
    /**
     * Recording limit in seconds: 30 by default, raised to 60 for part 3 in onCreate.
     */
    int recordTotalTime = 30;
    boolean recordingStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_teach_screen);
        // Views must be bound before anything below touches them.
        initializeViews();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // One 192nd of the screen height and one 108th of its width serve as the size unit for
        // this screen; on a 1920 by 1080 screen both come out as 10, and integer division drops
        // any remainder.
        tenPxHeight = IELTSapp.height/192;
        tenPxWidth = IELTSapp.width/108;

        Intent getIntent = getIntent();
        // The navigation methods change this array in place, so it tracks the question on screen.
        // Slot 2 picks the storage book, e.g. part 1 reads book "section1".
        masEvent = getIntent.getIntArrayExtra("current_question");
        allContent = Paper.book("section" + String.valueOf(masEvent[2])).read("allContent");
        // The empty-list default means a first run shows no bookmarks.
        allBookamarks = Paper.book().read("bookmarks", new ArrayList<BookmarkContent>());
        // Purchase flag stored under a key like "section3_buy", false when never written.
        sectionBuy = Paper.book().read("section" + String.valueOf(masEvent[2]) + "_buy", false);

        // The title shows the topic name, and the action bar shows the part, e.g. "Part 3".
        themeText.setText(allContent.get(masEvent[0]).name);
        actionBarText.setText("Part " + String.valueOf(masEvent[2]));

        // Part 3 answers get a one-minute limit, shown on the end label and used by the timer.
        if(masEvent[2] == 3){
            endRecordButton.setText("01:00");
            recordTotalTime = 60;
        }

        // Builds the rows for the starting question before changeUISize measures them.
        changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));

        actionBarText.setTypeface(IELTSapp.robotoMono);
        themeText.setTypeface(IELTSapp.robotoBold);

        Optimization optimization = new Optimization();
        optimization.Optimization(headFrame);
        optimization.OptimizationLinear(menuLiner);

        AutofitHelper optim = AutofitHelper.create(themeText);
        optim.setMaxLines(2);
        // With 10 px units the title is capped at 50 - 5 = 45 px.
        optim.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, (tenPxHeight * 5) - (tenPxHeight / 2));

        // Has to follow changeQuestions, since the panel offsets depend on the measured height of
        // the rows just added.
        changeUISize();

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The completion listener is installed only when the engine starts
                    // successfully; without it the pause icon is not reset when speech ends.
                    tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                        @Override
                        public void onUtteranceCompleted(String s) {
                            // The callback may arrive off the main thread, so the icon change is
                            // posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(currentImage != null){
                                        // After a QUEUE_FLUSH a new utterance may already be
                                        // playing, in which case the icon is left as pause.
                                        if (!tts.isSpeaking()) {
                                            currentImage.setBackgroundResource(R.drawable.play_icon);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                }
            }
        });

        // Slightly slower than the normal rate of 1.0.
        tts.setSpeechRate(0.85f);

        // A long press on the shade hides it to reveal the list beneath.
        shade.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(shade.getVisibility() == View.VISIBLE) {
                    shade.setVisibility(View.GONE);
                    // Each hint has its own stored flag, defaulting to true, and shows only once
                    // because the flag is then written false.
                    if(Paper.book().read("shadePress", true)){
                        IELTSapp.createToast(getApplicationContext(), "Touch and hold to hide the prompts");
                        Paper.book().write("shadePress", false);
                    }
                    if(Paper.book().read("voiceFirstPlay", true)){
                        IELTSapp.createToast(getApplicationContext(), "Tap to play");
                        Paper.book().write("voiceFirstPlay", false);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // A long press on any open list brings the shade back through onLongClick.
        vocabularyFrame.setOnLongClickListener(this);
        ideasFrame.setOnLongClickListener(this);
        answerFrame.setOnLongClickListener(this);

        // Dims the previous label when the screen opens on the very first question.
        currentStateButton();
        // Recolours lines marked in earlier sessions.
        checkPickOut();
    }

    @Override
    protected void initializeViews() {
        // Runs the base class's view setup first, then binds this screen's own views, so onCreate
        // can rely on both.
        super.initializeViews();
        initializeMyViews();
    }

    private void initializeMyViews(){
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

        prevText = findViewById(R.id.prev_text);
        nextText = findViewById(R.id.next_text);

        actionBarText = findViewById(R.id.action_bar_text);

        shade = findViewById(R.id.shade);
        recordTime = findViewById(R.id.record_time);
        endRecordButton = findViewById(R.id.end_record_time);

        bookMarkIcon = findViewById(R.id.bookmark_icon);

        pickOut = findViewById(R.id.pick_out_button);

        progress  = findViewById(R.id.progress);
    }

    /**
     * Reads the three marked lists for the current part and topic from books named like
     * "section1vocabulary", "section1ideas" and "section1answers", each keyed by topic name and
     * defaulting to empty. It then colours each matching line green, blue or orange. Only
     * FrameLayout children are searched, so it reaches vocabulary rows and arrow rows, while plain
     * idea or answer lines added straight to their list are not checked. Matching uses the
     * TextView tag, which changeQuestions sets to the line's text. The method only adds colour and
     * never clears it; rebuilt rows start uncoloured.
     */
    public void checkPickOut(){
        ArrayList<String> vidudeliti = Paper.book("section" + String.valueOf(masEvent[2]) + "vocabulary").read(allContent.get(masEvent[0]).name, new ArrayList<String>());
        ArrayList<String> idei = Paper.book("section" + String.valueOf(masEvent[2]) + "ideas").read(allContent.get(masEvent[0]).name, new ArrayList<String>());
        ArrayList<String> ansver = Paper.book("section" + String.valueOf(masEvent[2]) + "answers").read(allContent.get(masEvent[0]).name, new ArrayList<String>());

        FrameLayout ideT;

        for(int i=0; i<vocabularyFrame.getChildCount(); i++){
            if(vocabularyFrame.getChildAt(i) instanceof FrameLayout){
                ideT = (FrameLayout)vocabularyFrame.getChildAt(i);
                for(int j=0; j<ideT.getChildCount(); j++) {
                    // The triangle ImageView in each row is skipped; only the text carries a tag.
                    if (ideT.getChildAt(j) instanceof TextView) {
                        if (vidudeliti.contains(ideT.getChildAt(j).getTag().toString())) {
                            ideT.getChildAt(j).setBackgroundResource(R.color.colorGreen);
                        }
                    }
                }
            }
        }

        for(int i=0; i<ideasFrame.getChildCount(); i++){
            if(ideasFrame.getChildAt(i) instanceof FrameLayout){
                ideT = (FrameLayout)ideasFrame.getChildAt(i);
                for(int j=0; j<ideT.getChildCount(); j++) {
                    if (ideT.getChildAt(j) instanceof TextView) {
                        if (idei.contains(ideT.getChildAt(j).getTag().toString())) {
                            ideT.getChildAt(j).setBackgroundResource(R.color.colorBlue);
                        }
                    }
                }
            }
        }

        for(int i=0; i<answerFrame.getChildCount(); i++){
            if(answerFrame.getChildAt(i) instanceof FrameLayout){
                ideT = (FrameLayout)answerFrame.getChildAt(i);
                for(int j=0; j<ideT.getChildCount(); j++) {
                    if (ideT.getChildAt(j) instanceof TextView) {
                        if (ansver.contains(ideT.getChildAt(j).getTag().toString())) {
                            ideT.getChildAt(j).setBackgroundResource(R.color.colorOrange);
                        }
                    }
                }
            }
        }
    }


    public void backClick(View view){
        finish();
    }

    /**
     * Sets the bookmark icon by comparing all three position slots with each stored bookmark. Each
     * non-matching entry sets the empty icon, and a match sets the filled one and stops, so the
     * final icon is filled exactly when some bookmark matches. With no stored bookmarks the loop
     * never runs and the icon keeps its previous image.
     */
    public void checkBookmarks(){
        for(int i=0; i<allBookamarks.size(); i++){
            if(allBookamarks.get(i).masEvent[0] == masEvent[0] && allBookamarks.get(i).masEvent[1] == masEvent[1] && allBookamarks.get(i).masEvent[2] == masEvent[2]){
                bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon_done);
                Log.d("Проверка", "Есть" + Arrays.toString(allBookamarks.get(i).masEvent) + " " + Arrays.toString(masEvent));
                break;
            }else{
                bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon);
                Log.d("Проверка", "Нет");
            }
        }
    }

    public void currentStateButton(){
        // Only dims the previous label at topic 0, question 0; restoring it is left to nextClick
        // and prevClick.
        if(masEvent[0] == 0 && masEvent[1] == 0) {
            prevText.setTextColor(Color.parseColor("#66999999"));
        }
    }

    /**
     * Advances within the topic. From the last question it moves to question 0 of the next topic,
     * but only if that topic is free or the part is bought. Example: with 4 questions, at index 3
     * of topic 2 a free topic 3 gives masEvent 3, 0. When blocked or at the last topic, the next
     * label is dimmed and nothing moves.
     */
    public void nextClick(View view){
        // Compares with the last index, which is size minus one.
        if(masEvent[1] != allContent.get(masEvent[0]).questions.size()-1){
            prevText.setTextColor(Color.BLACK);
            masEvent[1]++;
            changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));
            changeUISize();
        }else{
            if(masEvent[0] != allContent.size()-1){
                if(allContent.get(masEvent[0]+1).freeContent){
                    prevText.setTextColor(Color.BLACK);
                    masEvent[0]++;
                    masEvent[1] = 0;
                    // The title changes only when the topic changes.
                    themeText.setText(allContent.get(masEvent[0]).name);
                    changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));
                    changeUISize();
                }else{
                    if(sectionBuy){
                        prevText.setTextColor(Color.BLACK);
                        masEvent[0]++;
                        masEvent[1] = 0;
                        themeText.setText(allContent.get(masEvent[0]).name);
                        changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));
                        changeUISize();
                    }else {
                        nextText.setTextColor(Color.parseColor("#66999999"));
                    }
                }
            }else{
                nextText.setTextColor(Color.parseColor("#66999999"));
            }
        }
        // Runs even when no move happened, reapplying colours to the unchanged rows.
        checkPickOut();
    }

    /**
     * Mirrors nextClick without the purchase check. From question 0 it steps back to the last
     * question of the previous topic, e.g. topic 2 question 0 goes to topic 1 question size minus
     * one. At topic 0 question 0 it only dims the previous label. Any move restores the next
     * label, which nextClick may have dimmed.
     */
    public void prevClick(View view){
        if(masEvent[0] != 0){
            if (masEvent[1] == 0) {
                masEvent[0]--;
                masEvent[1] = allContent.get(masEvent[0]).questions.size()-1;
                nextText.setTextColor(Color.BLACK);
                themeText.setText(allContent.get(masEvent[0]).name);
                changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));
                changeUISize();
            } else {
                masEvent[1]--;
                nextText.setTextColor(Color.BLACK);
                changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));
                changeUISize();
            }
        }else{
            if (masEvent[1] == 0) {
                prevText.setTextColor(Color.parseColor("#66999999"));
            }else{
                masEvent[1]--;
                nextText.setTextColor(Color.BLACK);
                changeQuestions(allContent.get(masEvent[0]).questions.get(masEvent[1]));
                changeUISize();
            }
        }
        checkPickOut();
    }

    /**
     * Positions the menu strip and content panels below the question rows. The rows are measured
     * with the screen size as an upper bound. The menu is then placed 32 units plus that height
     * from the top with a height of 12 units, and the content starts 44 units down, right under
     * the menu. Example with a 1920-high screen (unit 10) and rows measuring 200: menu top 520,
     * content top 640, inner scroll height 1920 - 570 - 200 = 1150.
     */
    public void changeUISize(){
        int widthSpec = View.MeasureSpec.makeMeasureSpec(IELTSapp.width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(IELTSapp.height, View.MeasureSpec.AT_MOST);

        questionFrame.measure(widthSpec,heightSpec);

        FrameLayout.LayoutParams scrollTabLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (tenPxHeight*12));
        scrollTabLayoutParams.setMargins(0, ((tenPxHeight*32)+questionFrame.getMeasuredHeight()), 0, 0);
        menuLiner.setLayoutParams(scrollTabLayoutParams);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ViewGroup.LayoutParams.MATCH_PARENT));
        contentParams.setMargins(0,tenPxHeight*44+questionFrame.getMeasuredHeight(), 0 , 0);

        contentFrame.setLayoutParams(contentParams);

        // The inner scroll area is 6 width units narrower than the screen and centred.
        FrameLayout.LayoutParams innerContentParams = new FrameLayout.LayoutParams((IELTSapp.width - (tenPxWidth * 6)),(IELTSapp.height - (tenPxHeight*57) - questionFrame.getMeasuredHeight()));
        innerContentParams.gravity = Gravity.CENTER;
        innerContentFrame.setLayoutParams(innerContentParams);

        // A new question starts with its list scrolled to the top.
        innerContentFrame.scrollTo(0, 0);
    }

    /**
     * Toggles a bookmark for the shown question. Part 1 gets the section1 type and green images,
     * and every other part is stored as section3 with orange images. The stored question text is
     * the part before the first '#', which is the first row shown.
     */
    public void bookmarkClick(View view){

        BookmarkContent bookContent = new BookmarkContent();

        if(masEvent[2] == 1){
            bookContent.sectionType = "section1";
            bookContent.contentColor = R.drawable.green_circle;
            bookContent.lockColor = R.drawable.lock_open_icon;
        }else{
            bookContent.sectionType = "section3";
            bookContent.contentColor = R.drawable.orange_circle;
            bookContent.lockColor = R.drawable.lock_open_orange;
        }

        if(allContent.get(masEvent[0]).questions.get(masEvent[1]).contains("#")) {
            bookContent.currentQuestion = allContent.get(masEvent[0]).questions.get(masEvent[1]).split("#")[0];
        }else{
            bookContent.currentQuestion = allContent.get(masEvent[0]).questions.get(masEvent[1]);
        }

        bookContent.contentObject = allContent.get(masEvent[0]);
        bookContent.masEvent[0] = masEvent[0];
        bookContent.masEvent[1] = masEvent[1];
        bookContent.masEvent[2] = masEvent[2];

        // An existing entry matches on that text and on topic and question index, without the part
        // slot. The first match is removed, the list saved and the method returns, so a second tap
        // undoes the first.
        for(int i=0; i<allBookamarks.size(); i++){
            if(allBookamarks.get(i).currentQuestion.equals(bookContent.currentQuestion) && allBookamarks.get(i).masEvent[0] == masEvent[0]&& allBookamarks.get(i).masEvent[1] == masEvent[1]){
                Log.d("Совпадение", String.valueOf(i));
                allBookamarks.remove(allBookamarks.get(i));
                Paper.book().write("bookmarks", allBookamarks);
                bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon);
                return;
            }
        }

        bookMarkIcon.setBackgroundResource(R.drawable.bookmark_icon_done);

        // The whole list is written back, replacing the stored copy.
        allBookamarks.add(bookContent);
        Paper.book().write("bookmarks", allBookamarks);

    }

    /**
     * Switches the lower panel to vocabulary: that tab and the panel turn green, the other tabs go
     * inactive and only the vocabulary list stays visible. The shade is tinted and its prompt
     * changed to match.
     */
    public void vocabularyClick(View view){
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

    /**
     * Same tab switch for ideas, in blue, leaving only the ideas list visible.
     */
    public void ideasClick(View view){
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

    /**
     * Same tab switch for answers, in orange, leaving only the answer list visible.
     */
    public void answerClick(View view){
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
     * Clears and rebuilds the question rows and the three lists for the current masEvent position.
     * The question string is split on '#' into rows, each a text with a divider, a play icon
     * tagged with that row's text and a shadow below the icon. Vocabulary comes from the topic and
     * is the same for every question in it. Ideas and answers come from the questionsContent entry
     * at the current question index.
     */
    public void changeQuestions(String questions) {
        final String []mas = questions.split("#");
        FrameLayout.LayoutParams params;
        LinearLayout.LayoutParams params1;
        FrameLayout toRightFrame;
        TextView toRightText;
        ImageView toRightPlay;
        View divider;
        View shadeView;
        int iconSize;
        int textSize;

        Log.d("Кол-во", String.valueOf(mas.length));

        // Removing the old children first keeps each rebuild from adding to the previous rows.
        questionFrame.removeAllViews();
        vocabularyFrame.removeAllViews();
        ideasFrame.removeAllViews();
        answerFrame.removeAllViews();

        // The bookmark icon is refreshed here, so each move updates it.
        checkBookmarks();

        for(int i=0; i < mas.length; i++){
            toRightFrame = new FrameLayout(InnerTeachScreen.this);
            toRightText = new TextView(InnerTeachScreen.this);
            divider = new View(InnerTeachScreen.this);
            toRightPlay = new ImageView(InnerTeachScreen.this);
            shadeView = new View(InnerTeachScreen.this);

            // More than three rows use smaller icons and text, 11 and 4 units instead of 14 and 5,
            // so with unit 10 a 140 px icon becomes 110 px.
            if(mas.length > 3){
                iconSize = 11;
                textSize = 4;
            }else{
                iconSize = 14;
                textSize = 5;
            }

            // Each row is the screen width minus 10 units, inset 5 units on the left.
            params1 = new LinearLayout.LayoutParams((IELTSapp.width-(tenPxWidth*10)),ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins((tenPxWidth * 5),(tenPxHeight *2), 0, 0);
            toRightFrame.setLayoutParams(params1);

            params= new FrameLayout.LayoutParams((tenPxWidth*76),FrameLayout.LayoutParams.WRAP_CONTENT);
            toRightText.setGravity(Gravity.CENTER_VERTICAL);
            toRightText.setTypeface(IELTSapp.robotoLight);
            toRightText.setText(mas[i]);
            toRightText.setTextColor(Color.BLACK);
            toRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tenPxWidth*textSize));
            toRightFrame.addView(toRightText, params);

            params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,1);
            params.gravity = Gravity.BOTTOM;
            divider.setBackgroundResource(R.color.colorPrimary);
            toRightFrame.addView(divider, params);

            params= new FrameLayout.LayoutParams(tenPxHeight*iconSize,tenPxHeight*iconSize);
            params.gravity = Gravity.RIGHT;
            // The tag is the text the speech engine reads when the icon is tapped.
            toRightPlay.setTag(mas[i]);
            toRightPlay.setBackgroundResource(R.drawable.play_icon);
            toRightPlay.setOnClickListener(this);

            // The shadow sits just under the icon, 2 width units narrower, a third of a unit tall
            // and inset 1 unit from the right.
            FrameLayout.LayoutParams shadeParams = new FrameLayout.LayoutParams(tenPxHeight*iconSize-(tenPxWidth*2),tenPxHeight/3);
            shadeParams.setMargins(0, tenPxHeight*iconSize, tenPxWidth, 0);
            shadeParams.gravity = Gravity.RIGHT;
            shadeView.setBackgroundResource(R.drawable.drop_shadow);

            toRightFrame.addView(toRightPlay, params);
            toRightFrame.addView(shadeView, shadeParams);

            soundArray.add(toRightPlay);

            questionFrame.addView(toRightFrame);
        }

        QuestionsContent currentQuestion = allContent.get(masEvent[0]).questionsContent.get(masEvent[1]);

        ArrayList<String> tempVokabulary = allContent.get(masEvent[0]).vocabulary;
        ArrayList<String> tempIdeas;
        ArrayList<String> tempAnswer;
        FrameLayout arrowFrame;

        Log.d("Вокабулялр", String.valueOf(tempVokabulary.size()));

        // Every vocabulary entry is wrapped in a frame tagged "vocabulary" with a green triangle;
        // in pick-out mode onClick uses that frame tag to pick the storage list.
        for (int i=0; i<tempVokabulary.size(); i++){

                arrowFrame = new FrameLayout(InnerTeachScreen.this);
                toRightText = new TextView(InnerTeachScreen.this);
                toRightPlay = new ImageView(InnerTeachScreen.this);

                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowParams.setMargins(0, (tenPxHeight * 4), 0, 0);
                arrowFrame.setLayoutParams(arrowParams);
                arrowFrame.setTag("vocabulary");

                params= new FrameLayout.LayoutParams(tenPxHeight * 5,tenPxHeight * 5);
                params.setMargins(tenPxHeight,tenPxHeight, 0, 0);
                toRightPlay.setBackgroundResource(R.drawable.triangle_green);

                FrameLayout.LayoutParams toRight = new FrameLayout.LayoutParams((IELTSapp.width - (tenPxWidth * 15)),ViewGroup.LayoutParams.WRAP_CONTENT);
                toRight.gravity = Gravity.CENTER_VERTICAL;
                toRight.setMargins((tenPxHeight * 7),0,0,0);

                toRightText.setPadding(tenPxWidth,0,tenPxWidth,0);
                toRightText.setText(tempVokabulary.get(i));
                toRightText.setTextColor(Color.BLACK);
                toRightText.setTypeface(IELTSapp.robotoCondensed);
                // The tag is the raw entry, matching what savePickOut stores and checkPickOut
                // compares.
                toRightText.setTag(tempVokabulary.get(i));
                toRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tenPxWidth * 5));
                toRightText.setOnClickListener(this);
                toRightText.setOnLongClickListener(this);

                arrowFrame.addView(toRightPlay, params);
                arrowFrame.addView(toRightText, toRight);
                vocabularyFrame.addView(arrowFrame);
        }

        // A 40-unit blank view ends the list; a long press on it also brings the shade back.
        shadeView = new View(InnerTeachScreen.this);
        params1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (tenPxHeight * 40));
        params1.setMargins(0,tenPxHeight,0,0);
        vocabularyFrame.addView(shadeView,params1);
        shadeView.setOnLongClickListener(this);

        tempIdeas = currentQuestion.ideas;

        for (int i=0; i<tempIdeas.size(); i++){

            // Lines without the "<arrow>" marker go straight into the list as plain text. Marked
            // lines get a frame tagged "ideas" with a blue triangle, and the marker is stripped
            // before the HTML is parsed.
            if(!tempIdeas.get(i).contains("<arrow>")){

                arrowFrame = new FrameLayout(InnerTeachScreen.this);
                toRightText = new TextView(InnerTeachScreen.this);
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((IELTSapp.width - (tenPxWidth * 15)),ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowParams.setMargins(0, (tenPxHeight * 4), 0, 0);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;

                toRightText.setText(Html.fromHtml(tempIdeas.get(i)));
                toRightText.setTextColor(Color.BLACK);
                toRightText.setTypeface(IELTSapp.robotoCondensed);
                // The tag is the rendered text with the HTML removed, so speech and stored marks
                // use what the user reads.
                toRightText.setTag(toRightText.getText().toString());
                toRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tenPxWidth * 5));
                toRightText.setOnClickListener(this);
                toRightText.setOnLongClickListener(this);

                ideasFrame.addView(toRightText, arrowParams);
            }else{
                arrowFrame = new FrameLayout(InnerTeachScreen.this);
                toRightText = new TextView(InnerTeachScreen.this);
                toRightPlay = new ImageView(InnerTeachScreen.this);

                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowParams.setMargins(0, (tenPxHeight * 4), 0, 0);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
                arrowFrame.setLayoutParams(arrowParams);
                arrowFrame.setTag("ideas");

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(tenPxHeight * 5,tenPxHeight * 5);
                params2.setMargins(tenPxHeight,tenPxHeight, 0, 0);
                toRightPlay.setBackgroundResource(R.drawable.triangle_blue);

                FrameLayout.LayoutParams toRight = new FrameLayout.LayoutParams((IELTSapp.width - (tenPxWidth * 15)),ViewGroup.LayoutParams.WRAP_CONTENT);
                toRight.setMargins((tenPxHeight * 7),0, 0, 0);

                toRightText.setText(Html.fromHtml(tempIdeas.get(i).replace("<arrow>","")));
                toRightText.setTextColor(Color.BLACK);
                toRightText.setTypeface(IELTSapp.robotoCondensed);
                toRightText.setTag(toRightText.getText().toString());
                toRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tenPxWidth * 5));
                toRightText.setOnClickListener(this);
                toRightText.setOnLongClickListener(this);

                arrowFrame.addView(toRightPlay, params2);
                arrowFrame.addView(toRightText, toRight);
                ideasFrame.addView(arrowFrame);

            }

        }

        shadeView = new View(InnerTeachScreen.this);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (tenPxHeight * 40));

        ideasFrame.addView(shadeView,params);
        shadeView.setOnLongClickListener(this);

        // Answers follow the same rule as ideas, with frames tagged "answers" and an orange
        // triangle.
        tempAnswer = currentQuestion.answer;

        for (int i=0; i<tempAnswer.size(); i++){

            if(!tempAnswer.get(i).contains("<arrow>")){

                arrowFrame = new FrameLayout(InnerTeachScreen.this);
                toRightText = new TextView(InnerTeachScreen.this);
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((IELTSapp.width - (tenPxWidth * 15)),ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowParams.setMargins(0, (tenPxHeight * 4), 0, 0);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;

                toRightText.setText(Html.fromHtml(tempAnswer.get(i)));
                toRightText.setTextColor(Color.BLACK);
                toRightText.setTypeface(IELTSapp.robotoCondensed);
                toRightText.setTag(toRightText.getText().toString());
                toRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tenPxWidth * 5));
                toRightText.setOnClickListener(this);
                toRightText.setOnLongClickListener(this);

                answerFrame.addView(toRightText, arrowParams);
            }else{
                arrowFrame = new FrameLayout(InnerTeachScreen.this);
                toRightText = new TextView(InnerTeachScreen.this);
                toRightPlay = new ImageView(InnerTeachScreen.this);

                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                arrowParams.setMargins(0, (tenPxHeight * 4), 0, 0);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
                arrowFrame.setLayoutParams(arrowParams);
                arrowFrame.setTag("answers");

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(tenPxHeight * 5,tenPxHeight * 5);
                params3.setMargins(tenPxHeight,tenPxHeight, 0, 0);
                toRightPlay.setBackgroundResource(R.drawable.triangle_orange);

                FrameLayout.LayoutParams toRight = new FrameLayout.LayoutParams((IELTSapp.width - (tenPxWidth * 15)),ViewGroup.LayoutParams.WRAP_CONTENT);
                toRight.setMargins((tenPxHeight * 7),0, 0, 0);

                toRightText.setText(Html.fromHtml(tempAnswer.get(i).replace("<arrow>","")));
                toRightText.setTextColor(Color.BLACK);
                toRightText.setTypeface(IELTSapp.robotoCondensed);
                toRightText.setTag(toRightText.getText().toString());
                toRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tenPxWidth * 5));
                toRightText.setOnClickListener(this);
                toRightText.setOnLongClickListener(this);

                arrowFrame.addView(toRightPlay, params3);
                arrowFrame.addView(toRightText, toRight);
                answerFrame.addView(arrowFrame);

            }

        }

        shadeView = new View(InnerTeachScreen.this);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (tenPxHeight * 40));

        answerFrame.addView(shadeView,params);
        shadeView.setOnLongClickListener(this);
    }

    @Override
    public void recordClick(View view){
        // The record button's label holds the state: "record answer" starts a recording, and any
        // other label stops it.
        if(recordButton.getText().toString().equals("record answer")) {
            // Without microphone permission it asks for it with request code 200 and returns
            // without recording.
            if (!hasRecordAudioPermission()) {
                requestPermissions(recordAudioPermissions, 200);
                return;
            }
            // If the recorder fails to start, the error message is shown and the label and timer
            // are left unchanged.
            try {
                recordSound();
            }catch (Exception e){
                Log.e("InnerTeachScreen", "recordClick: ", e);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            recordButton.setText("stop record");
            timerTime = 0;
            timer = new Timer();
            timerTask  = new TimerTask() {
                @Override
                public void run() {
                    // Ticks run on the Timer thread, so each one is posted to the main-thread
                    // handler before touching views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a 30-second answer each tick adds 3 and every third tick adds 1
                            // more, 10 per 3 seconds, so 30 ticks give 90 + 10 = 100.
                            if(masEvent[2] != 3) {
                                timerTime++;
                                progress.setProgress(progress.getProgress() + 3);
                                if (timerTime % 3 == 0) {
                                    progress.setProgress(progress.getProgress() + 1);
                                }
                                // Pads single digits, e.g. tick 7 shows 0:07.
                                String current = String.valueOf(timerTime);
                                if (current.length() == 1) {
                                    current = "0" + current;
                                }
                                recordTime.setText("0:" + current);
                            }else{
                                // For part 3 each tick adds 1, even ticks add 1 more and every
                                // ninth tick adds 1 more; over 60 ticks that is 60 + 30 + 6 = 96,
                                // and the final step sets 100.
                                timerTime++;
                                progress.setProgress(progress.getProgress() + 1);
                                if (timerTime % 2 == 0) {
                                    progress.setProgress(progress.getProgress() + 1);
                                }
                                if (timerTime % 9 == 0) {
                                    progress.setProgress(progress.getProgress() + 1);
                                }
                                String current = String.valueOf(timerTime);
                                if (current.length() == 1) {
                                    current = "0" + current;
                                }
                                recordTime.setText("00:" + current);
                            }
                            // At the limit the recording stops, the timer ends, the label shows
                            // the full time and the bar is set to 100.
                            if(timerTime == recordTotalTime){
                                stopRecord();
                                timer.cancel();
                                if(masEvent[2] == 3) {
                                    recordTime.setText("01:00");
                                }else {
                                    recordTime.setText("00:30");
                                }
                                progress.setProgress(100);
                                IELTSapp.createToast(getApplicationContext(), String.valueOf(recordTotalTime) + " seconds have passed");
                            }
                        }
                    });
                }};
            // A zero delay runs the first tick at once, so the counter shows 1 right away and
            // reaches the limit on the 30th or 60th tick, about 29 or 59 seconds after the start.
            timer.schedule(timerTask,0,1000);
        }else{
            // A manual stop ends the recording and the timer but leaves timerTask set until cancel
            // or save.
            stopRecord();
            timer.cancel();
        }
    }

    /**
     * Hides the record panels, resets the bar and time label, shows the record button again and
     * deletes the file at the current record URI. Clearing timerTask stops onPause from treating a
     * recording as pending.
     */
    public void recordCancel(View view){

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
        AndroidUtils.deleteFile(getApplicationContext(),currentRecordUri.toString());

        IELTSapp.createToast(this, "Recording " + saveText + " has been deleted");
    }

    /**
     * Does the same reset as recordCancel but keeps the file and appends a BookmarkSound to the
     * stored "bookmarks_sound" list, which starts empty when missing.
     */
    public void recordSave(View view){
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

        BookmarkSound bookSound = new BookmarkSound();

        // Part 1 is saved as section1 in green and any other part as section3 in orange, as in
        // bookmarkClick.
        if(masEvent[2] == 1){
            bookSound.sectionType = "section1";
            bookSound.contentColor = R.drawable.green_circle;
        }else{
            bookSound.sectionType = "section3";
            bookSound.contentColor = R.drawable.orange_circle;
        }

        if(allContent.get(masEvent[0]).questions.get(masEvent[1]).contains("#")) {
            bookSound.currentQuestion = allContent.get(masEvent[0]).questions.get(masEvent[1]).split("#")[0];
        }else{
            bookSound.currentQuestion = allContent.get(masEvent[0]).questions.get(masEvent[1]);
        }
        // The saved entry points to the recorded file by URI string and is titled with the topic
        // name.
        bookSound.soundLink = currentRecordUri.toString();
        bookSound.name = themeText.getText().toString();

        ArrayList<BookmarkSound> allSound = Paper.book().read("bookmarks_sound", new ArrayList<BookmarkSound>());

        allSound.add(bookSound);
        Paper.book().write("bookmarks_sound", allSound);

    }


    @Override
    public void onClick(View view) {

        if(pickOut.getTag().toString().equals("true")){
            try {
                FrameLayout temp = (FrameLayout) view.getParent();
                if (temp.getTag().equals("ideas")) {
                    savePickOut(view, "ideas");
                }
                if (temp.getTag().equals("answers")) {
                    savePickOut(view, "answers");
                }
                if (temp.getTag().equals("vocabulary")) {
                    savePickOut(view, "vocabulary");
                }
            }catch (Exception e){
                return;
            }
        }else {
            // While the shade covers the lists, only play icons respond.
            if (shade.getVisibility() == View.VISIBLE && !(view instanceof ImageView)) {
                return;
            }
            // Tapping the line or icon already being spoken stops the speech.
            if(view.getTag().toString().equals(currentSpeak) && (tts.isSpeaking())){
                tts.stop();
            }else {
                if (Paper.book().read("voicePress", true)) {
                    IELTSapp.createToast(getApplicationContext(), "Tap to stop playing");
                    Paper.book().write("voicePress", false);
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                // Setting an utterance id is what lets the completion listener from onCreate fire.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");
                params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.8");
                // QUEUE_FLUSH drops any speech in progress.
                tts.speak(view.getTag().toString(), TextToSpeech.QUEUE_FLUSH, params);
                currentSpeak = view.getTag().toString();
                // Only icons switch to the pause image. Tapping a text line resets the previous
                // icon to play and leaves currentImage pointing at it.
                if (view instanceof ImageView) {
                    if(currentImage != null) {
                        currentImage.setBackgroundResource(R.drawable.play_icon);
                    }
                    view.setBackgroundResource(R.drawable.pause_button_icon);
                    currentImage = (ImageView)view;
                }else{
                    if(currentImage != null) {
                        currentImage.setBackgroundResource(R.drawable.play_icon);
                    }
                }
            }
        }
    }

    /**
     * Toggles the view's tag in the list stored for this part, list type and topic, e.g. book
     * "section3ideas" under the topic name. An unmarked line is coloured and added, and a marked
     * one loses its background and is removed; the whole list is written back either way.
     */
    public void savePickOut(View view, String ans){
        ArrayList<String> pick = Paper.book("section" + String.valueOf(masEvent[2]) + ans).read(allContent.get(masEvent[0]).name, new ArrayList<String>());
        if(!pick.contains(view.getTag().toString())){
            if(ans.equals("ideas")){
                view.setBackgroundResource(R.color.colorBlue);
            }
            if(ans.equals("answers")){
                view.setBackgroundResource(R.color.colorOrange);
            }
            if(ans.equals("vocabulary")){
                view.setBackgroundResource(R.color.colorGreen);
            }
            pick.add(view.getTag().toString());
            Paper.book("section" + String.valueOf(masEvent[2]) + ans).write(allContent.get(masEvent[0]).name, pick);
        }else{
            view.setBackgroundResource(0);
            pick.remove(view.getTag().toString());
            Paper.book("section" + String.valueOf(masEvent[2]) + ans).write(allContent.get(masEvent[0]).name, pick);
        }
    }

    /**
     * Toggles pick-out mode by flipping the pencil's tag between "false" and "true", with a red or
     * gray icon; onClick reads the same tag. Any tag other than "false" counts as on and switches
     * it off.
     */
    public void pickOutClick(View view){
        if(view.getTag().toString().equals("false")){
            view.setBackgroundResource(R.drawable.pencil_red_icon);
            view.setTag("true");
        }else{
            view.setBackgroundResource(R.drawable.pencil_gray_icon);
            view.setTag("false");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        shade.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPause(){
        // Stops speech and playback when leaving the screen.
        if(tts != null){
            tts.stop();
        }
        if(mPlayer.isPlaying()){
            mPlayer.stop();
            mPlayer.reset();
            mediaPlayerUri = null;
        }
        // A non-null timerTask means a recording was started and not yet saved or cancelled. The
        // timer is stopped and the save-or-cancel panel replaces the record button, so the user
        // decides on return. The recorder is stopped and released only if it is still held.
        if(timerTask != null){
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
