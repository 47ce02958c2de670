package com.galranor.ieltsapp;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

/**
 * Class allows to show Read Me page
 * */
public class ReadMeActivity extends AppCompatActivity {

    // layout components
    FrameLayout headFrame; // frame of header
    TextView readmeText, actionBarText;

    /**
     * Method sets up the Read Me screen
     * @param savedInstanceState - save instance state of class
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initializeViews runs, because findViewById returns null
        // when there is no content view yet.
        setContentView(R.layout.activity_read_me);

        // initializing layout elements
        initializeViews();

        // optimization app
        Optimization optimization = new Optimization();
        // This needs headFrame to be already found, so it must stay after initializeViews.
        optimization.Optimization(headFrame);

        // setting type of fonts
        actionBarText.setTypeface(IELTSapp.robotoMono); // setting for head title another font
        readmeText.setTypeface(IELTSapp.robotoCondensed);

        // setting stored HTML text for text field
        readmeText.setText(Html.fromHtml(Paper.book().read(
                "readme", "")));
    }

    /**
     * initializing layout elements
     */
    private void initializeViews() {
        headFrame = findViewById(R.id.head_frame);
        actionBarText = findViewById(R.id.action_bar_text);
        readmeText = findViewById(R.id.readme_text);
    }

    /**
     * Method allows to actions back click
     * @param view - instance of View
     * */
    public void backClick(View view) {
        // Finishing closes this screen and returns to the previous activity on the back stack.
        finish();
    }
}
