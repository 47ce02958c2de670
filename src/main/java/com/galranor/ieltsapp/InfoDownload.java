/*
 * Runs the startup download step: it shows a random splash picture sized for phone or tablet,
 * then, when online, asks the server for section version numbers and compares them with the ones
 * saved in Paper. Sections whose numbers differ are fetched and parsed one after another, always
 * in the order 1, 2, 3, each parse step starting the next stale section itself; the readme request
 * comes last. Parsed topics with "active" set are sorted by order and stored per section along
 * with the new version. Every path, whether success, non-200 reply, network failure or bad JSON,
 * ends by opening MainActivity.
 */
package com.galranor.ieltsapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.galranor.ieltsapp.objects.ReadmeObject;
import com.galranor.ieltsapp.objects.VersionsObject;
import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InfoDownload extends AppCompatActivity {
    /**
     * Version numbers from the server, set in checkBDVersion before any section is requested; the
     * parse methods read it to choose the next section and the version number to save.
     */
    VersionsObject versionsObject;
    /**
     * Locally saved versions, read once in onCreate and not refreshed when a download writes a new
     * one to Paper.
     */
    int sectionVersion1, sectionVersion2, sectionVersion3;
    TextView contentProgress;
    GetContent getContent;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_download);
        initViews();
        FrameLayout mainFrame = findViewById(R.id.main_frame);
        new Optimization().Optimization(mainFrame);
        Random rand = new Random();

        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        getContent = retrofit.create(GetContent.class);

        // nextInt(2) gives 0 or 1, picking the boy or girl picture, and a screen of 6.0 inches or
        // more picks the tablet variant of either.
        switch (rand.nextInt(2)){
            case 0:
                if(IELTSapp.screenInches >= 6.0){
                    mainFrame.setBackgroundResource(R.drawable.tablet_splash_boy);
                }else {
                    mainFrame.setBackgroundResource(R.drawable.boy_splash);
                }
                break;
            case 1:
                if(IELTSapp.screenInches >= 6.0){
                    mainFrame.setBackgroundResource(R.drawable.tablet_splash_girl);
                }else {
                    mainFrame.setBackgroundResource(R.drawable.girl_splash);
                }
                break;
        }

        // A missing key reads as 0, so on a first launch every section whose server version is not
        // 0 is downloaded, while a server version of 0 counts as already current.
        sectionVersion1 = Paper.book().read("sectionVersion1",0);
        sectionVersion2 = Paper.book().read("sectionVersion2",0);
        sectionVersion3 = Paper.book().read("sectionVersion3",0);

        // Offline, no download is tried and the screen moves straight on, leaving whatever content
        // Paper already holds.
        if(IELTSapp.isNetworkConnected(this)) {
            checkBDVersion();
        }else {
            mainScreenIntent();
        }

    }

    private void initViews() {
        contentProgress = findViewById(R.id.content_progress);
    }

    public void checkBDVersion(){
        // Only the first stale section is requested here, and the rest follow through the parse
        // methods. Example: local versions 3, 5, 2 and server versions 3, 6, 4 skip section 1,
        // fetch section 2, store 6, then fetch section 3, store 4, then load the readme.
        Call<VersionsObject> call = getContent.getContentVersion();
        call.enqueue(new Callback<VersionsObject>() {
            @Override
            public void onResponse(Call<VersionsObject> call,Response<VersionsObject> response) {
                Log.d("Версии", String.valueOf(response.body()));
                // Any other status code skips all downloads and the readme.
                if(response.code() == 200){
                    versionsObject = response.body();
                    contentProgress.setText("15%");
                    if(response.body().section1 != sectionVersion1){
                        getSection1();
                    }else if(response.body().section2 != sectionVersion2){
                        getSection2();
                    }else if(response.body().section3 != sectionVersion3){
                        getSection3();
                    }else {
                        infoDownloadReadMe();
                    }
                }else {
                    mainScreenIntent();
                }
            }

            @Override
            public void onFailure(Call<VersionsObject> call, Throwable t) {
                mainScreenIntent();
            }
        });
    }

    public void getSection1(){
        Call<JsonObject> call = getContent.getSection1();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("Секция1", String.valueOf(response.code()));
                if(response.code() == 200){
                    contentProgress.setText("30%");
                    Log.d("Секция1", response.body().toString());
                    // "1" selects the Paper book "section1" and the branch that goes on to
                    // sections 2 and 3.
                    parseJsonSection1(response.body(),"1");
                }else {
                    mainScreenIntent();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mainScreenIntent();
            }
        });
    }

    public void getSection2(){
        Call<JsonObject> call = getContent.getSection2();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("Секция2", String.valueOf(response.code()));
                if(response.code() == 200){
                    contentProgress.setText("60%");
                    Log.d("Секция2", response.body().toString());
                    parseJsonSection2(response.body());
                }else {
                    mainScreenIntent();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mainScreenIntent();
            }
        });
    }

    public void getSection3(){
        Call<JsonObject> call = getContent.getSection3();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("Секция3", String.valueOf(response.code()));
                if(response.code() == 200){
                    contentProgress.setText("85%");
                    Log.d("Секция3", response.body().toString());
                    // Section 3 has the same topic layout as section 1, so it shares that parser;
                    // "3" selects book "section3" and the branch that saves section3 and goes to
                    // the readme.
                    parseJsonSection1(response.body(),"3");
                }else {
                    mainScreenIntent();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mainScreenIntent();
            }
        });
    }

    public void parseJsonSection1(JsonObject responseBody, String sectionNumber){
        ArrayList<ContentObject> allContent = new ArrayList<>();
        // The Gson tree is turned back into text and reparsed with org.json so its keys can be
        // walked with an iterator.
        String json = responseBody.getAsJsonObject("content").toString();
        try {
            JSONObject contentObject = new JSONObject(json);
            Iterator<String> iterator = contentObject.keys();
            // Each key holds one topic; the key itself is not kept, only the fields inside it.
            while(iterator.hasNext()){
                ContentObject content = new ContentObject();
                String name = iterator.next();
                JSONObject object = contentObject.getJSONObject(name);
                content.name = object.getString("name");
                content.freeContent = object.getBoolean("free");
                content.newContent = object.getString("new");
                // A missing key or a value of the wrong type throws JSONException, which drops the
                // whole section: nothing is stored for it and its version is not saved, so the
                // next online launch fetches it again.
                content.order = object.getInt("order");

                //Vocabulary
                content.vocabulary = new ArrayList<>();
                JSONArray vocabularyPars = object.getJSONArray("vocabulary");
                for (int i = 0; i < vocabularyPars.length(); i++) {
                    content.vocabulary.add(vocabularyPars.getJSONObject(i).getString("text"));
                }

                //Questions
                int count = 0;
                JSONArray questionsPars = object.getJSONArray("questions");
                content.questions = new ArrayList<>();
                content.questionsContent = new ArrayList<>();
                for (int i = 0; i < questionsPars.length(); i++) {
                    // count adds the number of "#"-separated parts in each question text, e.g.
                    // "A#B" and "C" give 2 + 1 = 3 and the label "3 questions"; String.split drops
                    // trailing empty parts, so "A#B#" also counts 2.
                    count = count + questionsPars.getJSONObject(i).getString("text").split("#").length;
                    content.questions.add(questionsPars.getJSONObject(i).getString("text"));
                    // One QuestionsContent per question, at the same index as its text in
                    // content.questions; its answer and ideas lists are filled here without being
                    // created, so QuestionsContent must create them itself.
                    QuestionsContent questionsContent = new QuestionsContent();
                        //Answers
                        JSONArray answersPars = questionsPars.getJSONObject(i).getJSONArray("answer");
                        for (int j = 0; j < answersPars.length();j++) {
                            questionsContent.answer.add(answersPars.getJSONObject(j).getString("text"));
                        }

                        JSONArray ideasPars = questionsPars.getJSONObject(i).getJSONArray("ideas");
                        for (int j = 0; j < ideasPars.length();j++) {
                            questionsContent.ideas.add(ideasPars.getJSONObject(j).getString("text"));
                        }

                    content.questionsContent.add(questionsContent);
                }

                content.count = String.valueOf(count);
                content.countText = content.count + " questions";

                // Inactive topics are parsed in full, so their JSON must still be valid, but they
                // are not stored.
                if(object.getBoolean("active")) {
                    allContent.add(content);
                }
            }
            // Content is written before the version, so the saved version never moves ahead of
            // content that failed to save.
            Paper.book("section"+sectionNumber).write("allContent",contentSort(allContent));
            if(sectionNumber.equals("1")){
                Paper.book().write("sectionVersion1",versionsObject.section1);
                // Compared against the versions read at startup, so the choice of next section
                // matches the one checkBDVersion would have made.
                if(versionsObject.section2 != sectionVersion2){
                    getSection2();
                }else if(versionsObject.section3 != sectionVersion3){
                    getSection3();
                }else {
                    infoDownloadReadMe();
                }
            }else {
                Paper.book().write("sectionVersion3",versionsObject.section3);
                infoDownloadReadMe();
            }

        } catch (JSONException e) {
            mainScreenIntent();
        }
    }

    public void parseJsonSection2(JsonObject responseBody){
        ArrayList<ContentObject> allContent = new ArrayList<>();
        String json = responseBody.getAsJsonObject("content").toString();
        try {
            JSONObject contentObject = new JSONObject(json);
            Iterator<String> iterator = contentObject.keys();
            while(iterator.hasNext()){
                ContentObject content = new ContentObject();
                // Section 2 topics keep answers and ideas at topic level rather than per question,
                // and each idea has a heading text plus a list of body lines.
                content.ideasContent = new ArrayList<>();
                String name = iterator.next();
                JSONObject object = contentObject.getJSONObject(name);
                content.name = object.getString("name");
                content.freeContent = object.getBoolean("free");
                content.newContent = object.getString("new");
                content.order = object.getInt("order");

                //Vocabulary
                content.vocabulary = new ArrayList<>();
                JSONArray vocabularyPars = object.getJSONArray("vocabulary");
                for (int i = 0; i < vocabularyPars.length(); i++) {
                    content.vocabulary.add(vocabularyPars.getJSONObject(i).getString("text"));
                }

                //Questions
                content.questions = new ArrayList<>();
                JSONArray questionsPars = object.getJSONArray("questions");
                for (int i = 0; i < questionsPars.length(); i++) {
                    content.questions.add(questionsPars.getJSONObject(i).getString("text"));
                }

                //Answers
                content.answers = new ArrayList<>();
                JSONArray answersPars = object.getJSONArray("answer");
                for (int i = 0; i < answersPars.length(); i++) {
                    content.answers.add(answersPars.getJSONObject(i).getString("text"));
                }

                //Ideas
                JSONArray ideasPars = object.getJSONArray("ideas");
                for (int i = 0; i < ideasPars.length(); i++) {
                    IdeasSection2 ideas = new IdeasSection2();
                    ideas.text = ideasPars.getJSONObject(i).getString("text");

                    //Ideas body
                    ideas.ideasList = new ArrayList<>();
                    JSONArray ideasBody = ideasPars.getJSONObject(i).getJSONArray("body");
                        for(int y = 0; y < ideasBody.length(); y++){
                            ideas.ideasList.add(ideasBody.getJSONObject(y).getString("text"));
                        }
                    content.ideasContent.add(ideas);
                }

                if(object.getBoolean("active")) {
                    allContent.add(content);
                }
            }
            // The book name is fixed here because this parser serves only section 2.
            Paper.book("section2").write("allContent",contentSort(allContent));
            Paper.book().write("sectionVersion2",versionsObject.section2);
            if(versionsObject.section3 != sectionVersion3){
                getSection3();
            }else {
                infoDownloadReadMe();
            }
        } catch (JSONException e) {
            Log.e("Ошибка", e.toString());
            mainScreenIntent();
        }
    }

    public void infoDownloadReadMe(){
        Call<ReadmeObject> call = getContent.getReadme();
        call.enqueue(new Callback<ReadmeObject>() {
            @Override
            public void onResponse(Call<ReadmeObject> call,Response<ReadmeObject> response) {
                // A non-200 reply leaves the previously stored readme untouched; an inactive
                // readme stores an empty string instead.
                if(response.code() == 200){
                    if(response.body().isActive){
                        Paper.book().write("readme",response.body().readmeText);
                    }else {
                        Paper.book().write("readme","");
                    }
                }
                // Reached on every reply, so the readme never blocks the move to the main screen.
                mainScreenIntent();
            }

            @Override
            public void onFailure(Call<ReadmeObject> call, Throwable t) {
                mainScreenIntent();
            }
        });
    }

    /**
     * finish() removes this screen so Back from MainActivity does not return to the download step.
     */
    public void mainScreenIntent(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sorts the given list in place by ascending order and returns that same list; calling
     * compareTo means order is a boxed number, and because Collections.sort is stable, topics with
     * equal order keep their parse order.
     */
    public ArrayList contentSort(ArrayList<ContentObject> mas){
        Collections.sort(mas, new Comparator<ContentObject>() {
            @Override
            public int compare(final ContentObject object1, final ContentObject object2) {
                return object1.order.compareTo(object2.order);
            }
        });
        return mas;
    }

}
