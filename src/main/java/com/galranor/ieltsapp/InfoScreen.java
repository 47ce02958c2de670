/*
 * Shows an info screen of expandable question and answer rows, built at runtime from a list
 * fetched from the server and cached in Paper under "info". When online it requests the list,
 * builds rows from the reply and saves it; offline, on a non-200 reply or on failure it builds
 * from the cache, and an empty cache leaves only the static layout. Rows work as an accordion:
 * tapping a question opens its answer and closes any other. Separate click handlers start a
 * support email and open the app's store page, and backClick closes the screen.
 */
package com.galranor.ieltsapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galranor.ieltsapp.objects.InfoObject;
import com.galranor.ieltsapp.objects.InfoStringObject;
import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InfoScreen extends AppCompatActivity implements View.OnClickListener{
    FrameLayout mainFrame;
    LinearLayout infoFrame;
    TextView actionBarText,ieltsText,askText,emailText,rateAppText;
    String[] questionMas;
    String[] answerMas;
    ProgressBar progressBar;
    /**
     * Answer views in creation order; an answer's index here equals the tag of its question frame.
     */
    ArrayList<TextView> spoilerList = new ArrayList<>();
    GetInfoRequest getInfoRequest;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_screen);
        initializeViews();

        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        getInfoRequest = retrofit.create(GetInfoRequest.class);

        actionBarText.setTypeface(IELTSapp.robotoMono);

        ieltsText.setTypeface(IELTSapp.robotoLight);
        // Version label built from a string resource plus a fixed suffix.
        ieltsText.setText(getString(R.string.text_version)+"2.51");

        askText.setTypeface(IELTSapp.robotoCondensed);
        rateAppText.setTypeface(IELTSapp.robotoCondensed);
        emailText.setTypeface(IELTSapp.robotoCondensed);

        new Optimization().Optimization(mainFrame);

        QuestionsInfo questionsInfo = new QuestionsInfo();
        questionMas = questionsInfo.questionMas;
        answerMas = questionsInfo.answerMas;

        if(IELTSapp.isNetworkConnected(this)) {
            getInfo();
        }else {
            // Offline start: only the cached list is shown, and nothing is drawn when it is empty.
            ArrayList<InfoObject> info = Paper.book().read("info",new ArrayList<InfoObject>());
            if(info.size() != 0) {
                createUI(info);
            }
        }
    }

    private void initializeViews() {
        mainFrame = findViewById(R.id.main_frame);
        infoFrame = findViewById(R.id.info_frame);
        actionBarText = findViewById(R.id.action_bar_text);
        ieltsText = findViewById(R.id.ielts_text);
        askText = findViewById(R.id.ask_text);
        rateAppText = findViewById(R.id.rate_app_text);
        emailText = findViewById(R.id.email_text);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void backClick(View v){
        finish();
    }

    public void getInfo(){
        // Kept visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        final Call<InfoStringObject> call = getInfoRequest.getInfo();
        call.enqueue(new Callback<InfoStringObject>() {
            @Override
            public void onResponse(Call<InfoStringObject> call, Response<InfoStringObject> response) {
                progressBar.setVisibility(View.GONE);
                if(response.code() == 200){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<InfoObject>>(){}.getType();
                    // The reply's info field is itself JSON text, so it is parsed a second time;
                    // the TypeToken carries the ArrayList<InfoObject> element type that generics
                    // would otherwise lose.
                    ArrayList<InfoObject> info = gson.fromJson(response.body().info,listType);
                    createUI(info);
                    // Saved after building the rows so later offline or failed loads can show the
                    // same list.
                    Paper.book().write("info",info);
                }else {
                    // A non-200 reply falls back to the cache just like a network failure.
                    ArrayList<InfoObject> info = Paper.book().read("info",new ArrayList<InfoObject>());
                    if(info.size() != 0) {
                        createUI(info);
                    }
                }
            }
            @Override
            public void onFailure(Call<InfoStringObject> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                ArrayList<InfoObject> info = Paper.book().read("info",new ArrayList<InfoObject>());
                if(info.size() != 0) {
                    createUI(info);
                }
            }
        });

    }

    public void createUI(ArrayList<InfoObject> info){
        // Sizes are built from units of 1/192 screen height and 1/108 screen width. Example: a
        // 1080 × 1920 screen gives units of 10 px, so each row is 1080 - 100 = 980 px wide, at
        // least 100 px tall, with text 50 px high.
        int heightOptimized = IELTSapp.height/192;
        int widthOptimized = IELTSapp.width/108;
        for(int i = 0; i < info.size(); i++) {
            FrameLayout questionFrame = new FrameLayout(this);
            TextView question = new TextView(this);
            ImageView imageArrow = new ImageView(this);
            TextView answer = new TextView(this);
            LinearLayout.LayoutParams questionFrameLayout = new LinearLayout.LayoutParams(IELTSapp.width - (widthOptimized*10), FrameLayout.LayoutParams.WRAP_CONTENT);
            questionFrameLayout.setMargins(0, heightOptimized/2, 0, 0);
            questionFrameLayout.gravity = Gravity.CENTER_HORIZONTAL;
            questionFrame.setBackgroundResource(R.color.colorPrimary);
            questionFrame.setMinimumHeight(heightOptimized*10);
            // The loop index links this frame to the answer at the same index in spoilerList,
            // which holds only if spoilerList is empty when createUI starts.
            questionFrame.setTag(i);
            questionFrame.setOnClickListener(this);

            FrameLayout.LayoutParams questionLayout = new FrameLayout.LayoutParams(IELTSapp.width - (widthOptimized*22), FrameLayout.LayoutParams.WRAP_CONTENT);
            questionLayout.gravity = Gravity.CENTER_VERTICAL;
            question.setPadding(widthOptimized*2, heightOptimized/2, 0, heightOptimized/2);
            question.setText(info.get(i).question);
            question.setTypeface(IELTSapp.robotoCondensed);
            question.setTextColor(Color.WHITE);
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthOptimized*5);

            FrameLayout.LayoutParams buttonArrow = new FrameLayout.LayoutParams(heightOptimized*6, heightOptimized*6);
            buttonArrow.setMargins(0, 0, widthOptimized*3, 0);
            buttonArrow.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            imageArrow.setBackgroundResource(R.drawable.arrow_down);

            questionFrame.addView(question, questionLayout);
            questionFrame.addView(imageArrow, buttonArrow);
            // The question frame and then its answer are added to infoFrame, so its children
            // alternate question, answer.
            infoFrame.addView(questionFrame, questionFrameLayout);

            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(IELTSapp.width - (widthOptimized*10), FrameLayout.LayoutParams.WRAP_CONTENT);
            answer.setPadding(widthOptimized*2, heightOptimized, widthOptimized*2, heightOptimized);
            layout.gravity = Gravity.CENTER_HORIZONTAL;
            answer.setText(info.get(i).answer);
            answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthOptimized*5);
            answer.setTypeface(IELTSapp.robotoLight);
            answer.setTextColor(Color.parseColor("#009588"));
            answer.setBackgroundResource(R.color.colorGrayBack);
            // Answers start hidden and are shown only through onClick.
            answer.setVisibility(View.GONE);

            infoFrame.addView(answer,layout);
            spoilerList.add(answer);
        }
    }

    public void emailClick(View v){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email; with none
        // installed, a toast is shown instead.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { "support@helpdesk.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "IELTS app");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }catch(android.content.ActivityNotFoundException ex){
            Toast.makeText(this,"There are no email clients installed.",Toast.LENGTH_SHORT).show();
        }
    }

    public void googlePlayClick(View v){
        String appPackageName = getPackageName();
        try {
            // Tries the store app's market: scheme first and falls back to the store web page in a
            // browser when no app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping an open answer closes it; tapping a closed one first hides every answer and then
        // shows this one, so at most one answer is open at a time.
        if(spoilerList.get(Integer.valueOf(v.getTag().toString())).getVisibility() == View.VISIBLE) {
            spoilerList.get(Integer.valueOf(v.getTag().toString())).setVisibility(View.GONE);
        }else {
            for(TextView text : spoilerList){
                text.setVisibility(View.GONE);
            }
            spoilerList.get(Integer.valueOf(v.getTag().toString())).setVisibility(View.VISIBLE);
        }
    }
}
