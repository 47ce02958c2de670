/*
 * Shows the Part 2 topic list stored in the Paper book "section2" as one row per topic, with no
 * expandable panel. Rows of free topics, or every row when "section2_buy" is true, open
 * InnerTeachScreenSection2 with the row index through onClick; other rows get lockClick, which
 * shows the buy dialog. onCreate loads the purchase flag and content and builds lockClick before
 * calling createContentList, which needs all three.
 */
package com.galranor.ieltsapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.galranor.ieltsapp.dialogs.BuyAlertDialog;
import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

import java.util.ArrayList;

public class TeachScreenSection2 extends AppCompatActivity implements View.OnClickListener{
    FrameLayout headFrame;

    ScrollView themeScroll;
    LinearLayout mainFrame;

    TextView actionBarText;
    Button downloadButton;
    Button readmeButton;
    TextView needText;


    ArrayList<ContentObject> allContent;

    /**
     * False when "section2_buy" was never stored, so only free topics open.
     */
    boolean sectionBuy;

    /**
     * Must be assigned before createContentList, which attaches it to every locked row.
     */
    View.OnClickListener lockClick;


    int tenPxHeight,tenPxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_screen_section2);
        initializeViews();


        // Only the header frame is passed to Optimization here; this screen inflates no other
        // items.
        new Optimization().Optimization(headFrame);
        actionBarText.setTypeface(IELTSapp.robotoMono);


        sectionBuy = Paper.book().read("section2_buy", false);


        // Same readme rule as the other parts: a non-empty stored text shows the button and moves
        // the scroll down 33 height units, for example 330 px at height 1920.
        if (!Paper.book().read("readme", "").equals("")){
            readmeButton.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams themeLayoutParams =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            themeLayoutParams.setMargins(0 , (IELTSapp.height/192*33), 0,0);
            themeScroll.setLayoutParams(themeLayoutParams);
        }


        // An empty list means nothing was downloaded, so the download prompt is shown and the list
        // gets only the spacer.
        allContent = Paper.book("section2").read("allContent", new ArrayList<ContentObject>());
        if (allContent.size() == 0){
            downloadButton.setVisibility(View.VISIBLE);
            needText.setVisibility(View.VISIBLE);
        }

        lockClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyAlertDialog.show(getSupportFragmentManager());
            }
        };

        createContentList();
    }


    private void initializeViews() {
        headFrame = findViewById(R.id.head_frame);
        themeScroll = findViewById(R.id.scroll);
        mainFrame = findViewById(R.id.main_frame);
        actionBarText = findViewById(R.id.action_bar_text);
        needText = findViewById(R.id.need_text);
        downloadButton = findViewById(R.id.download_text);
        readmeButton = findViewById(R.id.readme_button);
    }

    /**
     * No panel exists on this screen, so back always finishes it.
     */
    public void backClick(View view){
        finish();
    }

    public void readmeClick(View view){
        startActivity(new Intent(this, ReadMeActivity.class));
    }

    /**
     * Without a network connection the tap does nothing; with one, the screen is replaced by
     * InfoDownload.
     */
    public void downloadContent(View view) {
        if (IELTSapp.isNetworkConnected(this)){
            startActivity(new Intent(this, InfoDownload.class));
            finish();
        }
    }
    /**
     * Rows are 22 units high, for example 220 px at height 1920, two units shorter than the rows
     * used for the other parts.
     */
    public void createContentList(){

        tenPxHeight = IELTSapp.height/192;
        tenPxWidth = IELTSapp.width/108;

        for (int i=0; i < allContent.size(); i++){
            FrameLayout newItemContent = new FrameLayout(this);
            TextView orderNumberName = new TextView(this);
            TextView nameContent = new TextView(this);
            TextView answersHere = new TextView(this);

            LinearLayout.LayoutParams newItemContentParams = new LinearLayout.LayoutParams(IELTSapp.width - (tenPxWidth*4), 22 * tenPxHeight);
            newItemContentParams.gravity = Gravity.CENTER_HORIZONTAL;
            newItemContentParams.setMargins(0,tenPxHeight/2,0,0);
            newItemContent.setBackgroundColor(Color.parseColor("#f1f1f1"));
            newItemContent.setLayoutParams(newItemContentParams);
            // The tag is the plain topic index i, which onClick turns back into an int.
            newItemContent.setTag(i);
            // The listener decides access: free or bought rows reach onClick, and all others reach
            // lockClick and the buy dialog.
            if (allContent.get(i).freeContent || sectionBuy)
                newItemContent.setOnClickListener(this);
            else
                newItemContent.setOnClickListener(lockClick);

            FrameLayout.LayoutParams orderNumberParams = new FrameLayout.LayoutParams(12 * tenPxHeight, 12 * tenPxHeight);
            // The number circle sits 5 units from the left and 5 from the top, rather than being
            // vertically centred.
            orderNumberParams.setMargins(5 * tenPxWidth, 5*tenPxHeight,0,0);
            orderNumberName.setText(String.valueOf(i+1));
            orderNumberName.setTextColor(Color.parseColor("#ffffff"));
            orderNumberName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5*tenPxWidth);
            orderNumberName.setGravity(Gravity.CENTER);
            orderNumberName.setBackgroundResource(R.drawable.blue_circle);
            orderNumberName.setLayoutParams(orderNumberParams);
            orderNumberName.setTypeface(IELTSapp.robotoMono);

            // The title wraps its height and is centred vertically in the row, starting 20 units
            // from the left.
            FrameLayout.LayoutParams nameContentParams = new FrameLayout.LayoutParams(IELTSapp.width - (50 * tenPxWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            nameContentParams.gravity = Gravity.CENTER_VERTICAL;
            nameContentParams.setMargins(20 * tenPxWidth, 0 , 0, 0);
            nameContent.setText(allContent.get(i).name);
            nameContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (9*tenPxWidth)/2);
            nameContent.setLayoutParams(nameContentParams);
            nameContent.setTypeface(IELTSapp.robotoBold);

            FrameLayout.LayoutParams answersHereParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            answersHereParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            answersHereParams.setMargins(0, 0, 5*tenPxWidth, tenPxHeight);
            // Every row shows the same fixed label instead of a per-topic count.
            answersHere.setText("Answers here");
            answersHere.setTextSize(TypedValue.COMPLEX_UNIT_PX,4*tenPxWidth);
            answersHere.setLayoutParams(answersHereParams);
            answersHere.setTextColor(Color.parseColor("#00adee"));
            answersHere.setTypeface(IELTSapp.robotoLight);

            // The red "Free answers" badge is vertically centred at the right edge and appears
            // only while the section is unbought.
            if (!sectionBuy && allContent.get(i).freeContent){
                TextView freeAnswers = new TextView(this);
                FrameLayout.LayoutParams freeAnswersParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                freeAnswersParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
                freeAnswersParams.setMargins(0, 0, 2*tenPxWidth, 0);
                freeAnswers.setGravity(Gravity.CENTER);
                freeAnswers.setTextSize(TypedValue.COMPLEX_UNIT_PX,3*tenPxWidth);
                freeAnswers.setTextColor(Color.parseColor("#F44336"));
                freeAnswers.setText("Free\nanswers");
                freeAnswers.setTypeface(IELTSapp.robotoLight);
                freeAnswers.setLayoutParams(freeAnswersParams);
                newItemContent.addView(freeAnswers);
            }

            // "new" and "old" each add an icon 17 units from the right; any other value adds
            // nothing.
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
        }
        // A 1x1 view whose top margin adds one unit of space after the last row.
        final ImageView emptyLine = new ImageView(this);
        LinearLayout.LayoutParams emptyLineParams = new LinearLayout.LayoutParams(1, 1);
        emptyLineParams.setMargins(0,tenPxHeight,0,0);
        emptyLine.setLayoutParams(emptyLineParams);
        mainFrame.addView(emptyLine);
    }

    @Override
    public void onClick(View v) {
        boolean freeAnswers = allContent.get(Integer.valueOf(v.getTag().toString())).freeContent;
        // Passes the row index as the "question" extra; locked rows never reach this method
        // because they use lockClick.
        startActivity(new Intent(this, InnerTeachScreenSection2.class).putExtra("question", Integer.valueOf(v.getTag().toString())));
    }
}
