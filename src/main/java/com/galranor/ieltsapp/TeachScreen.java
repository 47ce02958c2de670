/*
 * Builds a scrollable list of topics for one speaking part, chosen by the "section" intent extra
 * (1, 2 or 3), from the ContentObject list stored in the Paper book "section<N>", and lets the
 * user expand one topic into a panel of its questions. Tapping a topic row hides every other row
 * and fills the panel through showSpoiler. Tapping again, the back button or backClick closes the
 * panel and shows all rows again. Tapping a question opens InnerTeachScreen with masEvent when the
 * topic has free answers or the section was bought; otherwise the buy dialog appears. masEvent,
 * spoilerOn and currentAnswersAvailable are the state shared between the row clicks and the
 * question clicks.
 */
package com.galranor.ieltsapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.galranor.ieltsapp.dialogs.BuyAlertDialog;
import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for topic rows, while question items in the panel use
 * the separate innerTeach listener.
 */
public class TeachScreen extends AppCompatActivity implements View.OnClickListener {
    FrameLayout headFrame;
    LinearLayout linearFrame;
    ScrollView spoilerFrame;
    LinearLayout mainFrame;

    TextView actionBarText;
    Button downloadButton;
    Button readmeButton;
    TextView needText;

    ScrollView themeScroll;

    /**
     * Loaded once in onCreate; its indices are the topic indices stored in row tags and passed to
     * showSpoiler as position.
     */
    ArrayList<ContentObject> allContent;

    /**
     * Read from the key "section<N>_buy", for example "section3_buy", and false when the key is
     * absent; when true it unlocks every question and hides the "Free answers" badges.
     */
    boolean sectionBuy;

    /**
     * One row per topic, in the same order as allContent, so the expand and collapse paths can
     * hide or restore every row.
     */
    List<FrameLayout> allFrame = new ArrayList<>();

    View.OnClickListener lockClick, innerTeach;

    Optimization optimization;

    /**
     * True while a topic is expanded; onClick uses it to decide whether a row tap expands or
     * collapses.
     */
    boolean spoilerOn = false;
    /**
     * Set only when a readme text is stored, so the collapse paths know to bring back the readme
     * button and reset the scroll offset.
     */
    boolean readmePresents = false;
    boolean currentAnswersAvailable = false; // Доступ к ответам выбранной темы (Free answers)

    /**
     * Layout units: screen height / 192 and width / 108, so a 1080x1920 screen gives 10 px each;
     * every size and margin below is a multiple of these.
     */
    int tenPxHeight, tenPxWidth;

    /**
     * The whole array is sent as the "current_question" extra: onClick fills index 0, the
     * innerTeach question click fills index 1, and onCreate sets index 2.
     */
    int[] masEvent = {0, 0, 1};
    // ---- index[0] - вызванная тема; ---- index[1] - вызванный вопрос; ---- index[2] - 3 для part3, иначе 1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_screen);

        initializeViews();

        optimization = new Optimization();
        // The instance is kept in a field because showSpoiler calls it again on every inflated
        // question item.
        optimization.Optimization(headFrame);
        actionBarText.setTypeface(IELTSapp.robotoMono);

        // The same extra is read again in the switch and for the content book; a missing extra
        // defaults to 1 and behaves as Part 1.
        sectionBuy = Paper.book().read("section" + getIntent().getIntExtra("section", 1) + "_buy", false);

        switch (getIntent().getIntExtra("section", 1)) {
            case 1:
                actionBarText.setText("Part 1");
                break;
            case 2:
                actionBarText.setText("Part 2");
                break;
            case 3:
                actionBarText.setText("Part 3");
                // Set before createContentList runs, which is what gives Part 3 rows the orange
                // number circle; Parts 1 and 2 keep the value 1.
                masEvent[2] = 3;
                mainFrame.setBackgroundColor(Color.parseColor("#FFE0B2"));
                headFrame.setBackgroundColor(Color.parseColor("#FFE0B2"));
                linearFrame.setBackgroundColor(Color.parseColor("#FFE0B2"));
                break;
        }

        // Any non-empty stored readme shows the button and pushes the topic scroll down 33 height
        // units; integer division runs first, so a 1920 px height gives 1920 / 192 * 33 = 330 px.
        if (!Paper.book().read("readme", "").equals("")) {
            readmeButton.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams themeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            themeLayoutParams.setMargins(0, (IELTSapp.height / 192 * 33), 0, 0);
            themeScroll.setLayoutParams(themeLayoutParams);
            readmePresents = true;
            // The colour follows the title set just above, so only Part 1 gets green, and Parts 2
            // and 3 get orange.
            if (actionBarText.getText().toString().equals("Part 1"))
                readmeButton.setBackgroundResource(R.color.colorGreen);
            else
                readmeButton.setBackgroundResource(R.color.colorOrange);
        }

        // An empty list is returned when the book holds nothing; then the download prompt is shown
        // and createContentList adds only the trailing spacer.
        allContent = Paper.book("section" + getIntent().getIntExtra("section", 1)).read("allContent", new ArrayList<ContentObject>());
        if (allContent.size() == 0) {
            downloadButton.setVisibility(View.VISIBLE);
            needText.setVisibility(View.VISIBLE);
        }

        lockClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Shared by every question item in the panel. Its tag is the question's index j in the
        // topic's questions list, set in showSpoiler.
        innerTeach = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Если у темы есть free answers или же был куплен отдельный Section
                if (currentAnswersAvailable || sectionBuy) {
                    // The tag is a boxed Integer, parsed back through its text; sub-questions
                    // split from one "#" entry share the same j and so open the same question.
                    masEvent[1] = Integer.valueOf(v.getTag().toString());
                    startActivity(new Intent(TeachScreen.this, InnerTeachScreen.class).putExtra("current_question", masEvent));
                } else{
                    //Если free answers нет и Section не куплен
                    showBuyDialog();
                }
            }
        };

        // Must run after allContent, sectionBuy and masEvent[2] are set, because each row reads
        // all three while it is built.
        createContentList();
    }

    private void initializeViews() {
        headFrame = findViewById(R.id.head_frame);
        spoilerFrame = findViewById(R.id.spoiler_frame);
        themeScroll = findViewById(R.id.scroll);

        mainFrame = findViewById(R.id.main_frame);
        linearFrame = findViewById(R.id.linear_frame);
        actionBarText = findViewById(R.id.action_bar_text);
        needText = findViewById(R.id.need_text);
        downloadButton = findViewById(R.id.download_text);
        readmeButton = findViewById(R.id.readme_button);

    }

    /**
     * Same collapse steps as the second branch of onClick and as onBackPressed: it closes an open
     * panel, and only finishes the screen when no panel is showing.
     */
    public void backClick(View view) {
        if (spoilerFrame.getVisibility() == View.VISIBLE) {
            spoilerFrame.setVisibility(View.GONE);
            if (readmePresents) {
                readmeButton.setVisibility(View.VISIBLE);
                themeScroll.setTranslationY(0);
            }
            spoilerOn = false;
            for (int i = 0; i < allFrame.size(); i++) {
                allFrame.get(i).setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    public void readmeClick(View view) {
        startActivity(new Intent(this, ReadMeActivity.class));
    }

    /**
     * Does nothing without a network connection; otherwise it opens InfoDownload and finishes this
     * screen, which reads content from storage again when opened later.
     */
    public void downloadContent(View view) {
        if (IELTSapp.isNetworkConnected(this)) {
            startActivity(new Intent(this, InfoDownload.class));
            finish();
        }
    }

    /**
     * Appends one FrameLayout row per topic to both mainFrame and allFrame, then a 1x1 spacer
     * whose top margin leaves one unit of space after the last row.
     */
    public void createContentList() {

        tenPxHeight = IELTSapp.height / 192;
        tenPxWidth = IELTSapp.width / 108;

        for (int i = 0; i < allContent.size(); i++) {
            final FrameLayout newItemContent = new FrameLayout(this);
            TextView orderNumberName = new TextView(this);
            TextView nameContent = new TextView(this);
            final TextView answersHere = new TextView(this);
            TextView freeAnswers = new TextView(this);
            // Width is the screen less 4 units and height is 24 units; on 1080x1920 that is 1040 x
            // 240 px.
            LinearLayout.LayoutParams newItemContentParams = new LinearLayout.LayoutParams(IELTSapp.width - (tenPxWidth*4), 24 * tenPxHeight);
            newItemContentParams.gravity = Gravity.CENTER_HORIZONTAL;
            newItemContentParams.setMargins(0, tenPxHeight/2, 0, 0);
            newItemContent.setBackgroundColor(Color.parseColor("#f1f1f1"));
            newItemContent.setLayoutParams(newItemContentParams);
            newItemContent.setOnClickListener(this);
            // The tag pairs the topic index with its freeContent flag. onClick reads both, and
            // since every index differs, Pair equality matches only the tapped row.
            newItemContent.setTag(new Pair<>(i, allContent.get(i).freeContent));

            FrameLayout.LayoutParams orderNumberParams = new FrameLayout.LayoutParams(12 * tenPxHeight, 12 * tenPxHeight);
            orderNumberParams.setMargins(5 * tenPxWidth, 0, 0, 0);
            orderNumberParams.gravity = Gravity.CENTER_VERTICAL;
            orderNumberName.setText(String.valueOf(i + 1));
            orderNumberName.setTextColor(Color.parseColor("#ffffff"));
            orderNumberName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5 * tenPxWidth);
            orderNumberName.setGravity(Gravity.CENTER);
            // masEvent[2] is 3 only for Part 3, so only Part 3 uses the orange circle.
            if (masEvent[2] == 3)
                orderNumberName.setBackgroundResource(R.drawable.orange_circle);
            else
                orderNumberName.setBackgroundResource(R.drawable.green_circle);
            orderNumberName.setLayoutParams(orderNumberParams);
            orderNumberName.setTypeface(IELTSapp.robotoMono);

            // The title starts 20 units from the left and is the screen width less 50 units wide,
            // which leaves room for the number circle and the right-hand badges.
            FrameLayout.LayoutParams nameContentParams = new FrameLayout.LayoutParams(IELTSapp.width - (50 * tenPxWidth), 22 * tenPxHeight);
            nameContentParams.setMargins(20 * tenPxWidth, tenPxHeight, 0, 0);
            nameContent.setGravity(Gravity.CENTER_VERTICAL);
            nameContent.setText(allContent.get(i).name);
            nameContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (9 * tenPxWidth) / 2);
            nameContent.setLayoutParams(nameContentParams);
            nameContent.setTypeface(IELTSapp.robotoBold);

            FrameLayout.LayoutParams answersHereParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            answersHereParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            answersHereParams.setMargins(0, 0, 5 * tenPxWidth, tenPxHeight);
            answersHere.setText(allContent.get(i).countText);
            answersHere.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4 * tenPxWidth);
            answersHere.setLayoutParams(answersHereParams);
            answersHere.setTextColor(Color.parseColor("#8b000000"));
            answersHere.setTypeface(IELTSapp.robotoLight);

            // The badge appears only while the section is unbought, because a bought section opens
            // every topic's questions anyway.
            if (!sectionBuy && allContent.get(i).freeContent) {
                FrameLayout.LayoutParams freeAnswersParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                freeAnswersParams.gravity = Gravity.RIGHT;
                freeAnswersParams.setMargins(0, 5 * tenPxHeight, 2 * tenPxWidth, 0);
                freeAnswers.setGravity(Gravity.CENTER);
                freeAnswers.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * tenPxWidth);
                freeAnswers.setTextColor(Color.parseColor("#F44336"));
                freeAnswers.setText("Free\nanswers");
                freeAnswers.setTypeface(IELTSapp.robotoLight);
                freeAnswers.setLayoutParams(freeAnswersParams);
                newItemContent.addView(freeAnswers);
            }

            // "new" and "old" each add an icon at the same right-hand spot; any other newContent
            // value adds none.
            if (allContent.get(i).newContent.equals("new")) {
                ImageView imageViewNew = new ImageView(this);
                FrameLayout.LayoutParams noteItemParams = new FrameLayout.LayoutParams(12 * tenPxHeight, 11 * tenPxHeight);
                noteItemParams.gravity = Gravity.RIGHT;
                noteItemParams.setMargins(0, 0, 17 * tenPxWidth, 0);
                imageViewNew.setBackgroundResource(R.drawable.new_topic_icon);
                newItemContent.addView(imageViewNew, noteItemParams);
            }

            if (allContent.get(i).newContent.equals("old")) {
                ImageView imageViewOld = new ImageView(this);
                FrameLayout.LayoutParams noteItemParams = new FrameLayout.LayoutParams(12 * tenPxHeight, 11 * tenPxHeight);
                noteItemParams.gravity = Gravity.RIGHT;
                noteItemParams.setMargins(0, 0, 17 * tenPxWidth, 0);
                imageViewOld.setBackgroundResource(R.drawable.old_topic_icon);
                newItemContent.addView(imageViewOld, noteItemParams);
            }

            newItemContent.addView(orderNumberName);
            newItemContent.addView(nameContent);
            newItemContent.addView(answersHere);
            mainFrame.addView(newItemContent);
            allFrame.add(newItemContent);
        }
        ImageView emptyLine = new ImageView(this);
        LinearLayout.LayoutParams emptyLineParams = new LinearLayout.LayoutParams(1, 1);
        emptyLineParams.setMargins(0, tenPxHeight, 0, 0);
        emptyLine.setLayoutParams(emptyLineParams);
        mainFrame.addView(emptyLine);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on every view with this listener being a row tagged in
        // createContentList.
        Pair<Integer, Boolean> pair = (Pair<Integer, Boolean>) v.getTag();
        // Expanding hides every row whose tag differs from the tapped one, stores the topic index
        // in masEvent[0], then fills the panel.
        if (!spoilerOn) {
            for (int j = 0; j < allFrame.size(); j++) {
                if (!allFrame.get(j).getTag().equals(v.getTag())) {
                    allFrame.get(j).setVisibility(View.GONE);
                }
                masEvent[0] = pair.first;
            }
            showSpoiler(pair.first);                     // индекс темы
            spoilerOn = true;
            // Remembers the tapped topic's freeContent, so innerTeach can choose between opening
            // the question and showing the buy dialog.
            currentAnswersAvailable = pair.second;       // (boolean) freeContent

        } else {
            // Убираем спойлер
            spoilerFrame.setVisibility(View.GONE);
            // While a topic is open, only its row is visible, so any row tap lands here and
            // collapses the panel.
            if (readmePresents) {
                readmeButton.setVisibility(View.VISIBLE);
                themeScroll.setTranslationY(0);
            }
            spoilerOn = false;
            for (int i = 0; i < allFrame.size(); i++) {
                allFrame.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * position must be a valid index into allContent. For each question the method adds one item,
     * or several items for a "#"-joined entry, each followed by a spacer.
     */
    public void showSpoiler(int position) {
        spoilerFrame.setVisibility(View.VISIBLE);
        if (readmePresents) {
            // Lifts the scroll 17 units (-170 px at height 1920) and hides the readme button;
            // every collapse path reverses both.
            themeScroll.setTranslationY((IELTSapp.height / 192) * -17);
            readmeButton.setVisibility(View.GONE);
        }

        // The panel is reused for every topic, so it is cleared first; without this, the previous
        // topic's questions would remain above the new ones.
        linearFrame.removeAllViews();
        Log.d("Кол-во", String.valueOf(allContent.get(position).questions.size()));

        for (int j = 0; j < allContent.get(position).questions.size(); j++) {
            // Если вопрос не содержит разделителя "#"
            if (!allContent.get(position).questions.get(j).contains("#")) {
                // A plain question becomes one item tagged j with a 2-unit top margin, followed by
                // an empty View 2 units tall.
                View spoilerItem = View.inflate(this, R.layout.item_questions, null);

                FrameLayout innerFrame = spoilerItem.findViewById(R.id.inner_frame);

                TextView question = spoilerItem.findViewById(R.id.text_question);
                TextView answers = spoilerItem.findViewById(R.id.text_answers);
                TextView here = spoilerItem.findViewById(R.id.text_here);
                ImageView circleImg = spoilerItem.findViewById(R.id.img_circle);

                // The section is read from the intent again; Part 3 gets the orange answers
                // circle, and other parts keep the layout's own background.
                if (getIntent().getIntExtra("section", 1) == 3)
                    circleImg.setBackgroundResource(R.drawable.shape_btn_orange_answers);

                question.setTypeface(IELTSapp.robotoLight);
                here.setTypeface(IELTSapp.robotoLight);
                answers.setTypeface(IELTSapp.robotoBold);

                spoilerItem.setTag(j);
                question.setText(allContent.get(position).questions.get(j));
                spoilerItem.setOnClickListener(innerTeach);

                LinearLayout.LayoutParams spoilerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                spoilerParams.setMargins(0, tenPxHeight * 2, 0, 0);

                optimization.Optimization((FrameLayout) spoilerItem);
                optimization.Optimization(innerFrame);
                linearFrame.addView(spoilerItem, spoilerParams);

                View spoilerItemNull = new View(this);

                LinearLayout.LayoutParams spoilerParamsNull = new LinearLayout.LayoutParams(IELTSapp.width - (4 * tenPxWidth), tenPxHeight * 2);
                linearFrame.addView(spoilerItemNull, spoilerParamsNull);

            }
            // Иначе - несколько вопросов, разделённых "#"
            else {
                // For example "A#B#C" gives three items, all tagged j. The first has a 2-unit top
                // margin and the rest half a unit, and the spacer follows only the last, so the
                // group reads as one block.
                String[] arr = allContent.get(position).questions.get(j).split("#");

                for (int k = 0; k < arr.length; k++) {
                    View spoilerItem = View.inflate(this, R.layout.item_questions, null);

                    FrameLayout innerFrame = spoilerItem.findViewById(R.id.inner_frame);

                    TextView question = spoilerItem.findViewById(R.id.text_question);
                    TextView answers = spoilerItem.findViewById(R.id.text_answers);
                    TextView here = spoilerItem.findViewById(R.id.text_here);
                    ImageView circleImg = spoilerItem.findViewById(R.id.img_circle);

                    if (getIntent().getIntExtra("section", 1) == 3)
                        circleImg.setBackgroundResource(R.drawable.shape_btn_orange_answers);

                    LinearLayout.LayoutParams spoilerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spoilerParams.setMargins(0, tenPxHeight / 2, 0, 0);

                    if (k == 0)
                        spoilerParams.setMargins(0, tenPxHeight * 2, 0, 0);

                    question.setTypeface(IELTSapp.robotoLight);
                    here.setTypeface(IELTSapp.robotoLight);
                    answers.setTypeface(IELTSapp.robotoBold);

                    spoilerItem.setTag(j);
                    question.setText(arr[k]);
                    spoilerItem.setOnClickListener(innerTeach);

                    optimization.Optimization((FrameLayout) spoilerItem);
                    optimization.Optimization(innerFrame);

                    linearFrame.addView(spoilerItem, spoilerParams);

                    if (k == arr.length - 1) {
                        View spoilerItemNull = new View(this);

                        LinearLayout.LayoutParams spoilerParamsNull = new LinearLayout.LayoutParams(IELTSapp.width - (4 * tenPxWidth), tenPxHeight * 2);
                        linearFrame.addView(spoilerItemNull, spoilerParamsNull);
                    }
                }
            }
        }
    }

    /**
     * Shown only from innerTeach, when the current topic has no free answers and the section is
     * not bought.
     */
    public void showBuyDialog() {
        BuyAlertDialog.show(getSupportFragmentManager());
    }

    /**
     * Repeats backClick, so the system back button also closes an open panel before leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (spoilerFrame.getVisibility() == View.VISIBLE) {
            spoilerFrame.setVisibility(View.GONE);
            if (readmePresents) {
                readmeButton.setVisibility(View.VISIBLE);
                themeScroll.setTranslationY(0);
            }
            spoilerOn = false;
            for (int i = 0; i < allFrame.size(); i++) {
                allFrame.get(i).setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }
}
