/*
 * Base activity for screens that record a spoken answer from the microphone into a new audio file
 * and play it back. A subclass supplies the layout and recordClick. onResume binds the shared
 * views. recordSound opens a content URI from AndroidUtils and starts a MediaRecorder on its file
 * descriptor. stopRecord ends the recording and shows the settings panel, and recordListen plays
 * the same URI through the one MediaPlayer created in onCreate. stopRecord expects timerTask to be
 * set and a recording to have been started.
 */
package com.galranor.ieltsapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.galranor.ieltsapp.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

/**
 * Base screen for recording and playing back spoken answers
 */

public abstract class RecordScreen extends AppCompatActivity {

    /**
     * Name of the latest recording: month, day, hour and minute joined by dashes, then a space and
     * the theme text, so names are only as precise as the minute.
     */
    String saveText;
    TextToSpeech tts;
    MediaRecorder mRecorder;
    String currentRecord;
    /**
     * Content URI that the recorder writes to and that recordListen reads back.
     */
    Uri currentRecordUri;
    MediaPlayer mPlayer;
    /**
     * URI the player is bound to; null means the next recordListen must load currentRecordUri
     * first.
     */
    Uri mediaPlayerUri;
    /**
     * Write descriptor for currentRecordUri. It stays open while recording and is closed in
     * stopRecord or when setup fails.
     */
    ParcelFileDescriptor fileDescriptor;
    /**
     * It is not created here, so it must be assigned before stopRecord runs.
     */
    TimerTask timerTask;

    // Identifier for class
    static String TAG = "RecordScreen";

    String recordAudioPermission = Manifest.permission.RECORD_AUDIO;
    String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * Elements
     */
    FrameLayout headFrame, recordFrame, recordSettings;
    TextView actionBarText, readmeText, themeText, recordButton;
    ImageView listenIcon;
    Button microphoneBut;

    /**
     * Handles the record button; onRequestPermissionsResult calls it again once every requested
     * permission is granted.
     */
    abstract public void recordClick(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // One player serves the whole activity and is released in onDestroy; recordSound resets it
        // instead of creating a new one.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // listenIcon is assigned only in initializeViews, which runs from onResume.
                listenIcon.setBackgroundResource(R.drawable.play_sound_icon);
            }
        });
    }

    /**
     * Runs on every onResume, so the subclass must call setContentView with a layout holding all
     * these ids before the first resume.
     */
    protected void initializeViews(){
        headFrame = findViewById(R.id.head_frame);
        recordFrame = findViewById(R.id.record_frame);
        recordSettings = findViewById(R.id.record_settings);
        actionBarText = findViewById(R.id.action_bar_text);
        readmeText = findViewById(R.id.readme_text);
        themeText = findViewById(R.id.theme_text);
        recordButton = findViewById(R.id.record_button);
        microphoneBut = findViewById(R.id.record_bottom_button);
        listenIcon = findViewById(R.id.listen_icon);
    }

    /**
     * Create new file for the record info, configure MediaRecorder and start record.
     * @throws Exception
     */
    public void recordSound() throws Exception {
        // Reset drops the previous data source so that setDataSource can be called again for the
        // new file; clearing mediaPlayerUri makes recordListen do so.
        mPlayer.reset();
        mediaPlayerUri=null;
        Date nowTime = Calendar.getInstance().getTime();    // get current time and date
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-HH-mm");
        saveText = dateFormat.format(nowTime)+" "+themeText.getText().toString();
        currentRecord = Environment.getExternalStorageDirectory().getAbsolutePath();

        // path of the record file
        {
            currentRecord += "/" + saveText + ".mp3";
        }
        currentRecordUri = AndroidUtils.createAudioFile(getApplicationContext(), saveText+".mp3");
        // Opened in write mode. If this throws, nothing has been opened yet and the exception
        // leaves the method.
        fileDescriptor = getContentResolver().openFileDescriptor(currentRecordUri,"w",null);

        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: the source, then the output format, then the output
            // file and encoder, then prepare before start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setOutputFile(fileDescriptor.getFileDescriptor());
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // On any setup failure, the recorder and descriptor are released before the exception
            // is rethrown, so the caller is not left holding an open file handle.
            mRecorder.release();
            mRecorder = null;
            fileDescriptor.close();
            throw e;
        }
    }

    /**
     * stop record and enable view record settings
     */
    void stopRecord(){
        // Throws NullPointerException if timerTask was never assigned.
        timerTask.cancel();
        recordButton.setVisibility(View.GONE);
        recordSettings.setVisibility(View.VISIBLE);

        // mRecorder is null after a failed recordSound, so a failed start skips stop and release.
        if (mRecorder  != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        try {
            // Closing after stop lets the recorder finish writing first; close errors, such as an
            // already closed or null descriptor, are ignored.
            fileDescriptor.close();
        }catch (Exception ignored){}
    }

    /**
     * listen to recorded audio
     * @param view
     */
    public void recordListen(View view) {
        // A tap while playing pauses; otherwise it starts or resumes playback.
        if(mPlayer.isPlaying()){
            mPlayer.pause();
            listenIcon.setBackgroundResource(R.drawable.play_sound_icon);
        }else {
            try {
                // The first play after a recording binds the player to the new URI and prepares it
                // synchronously; later taps resume from the paused position with start.
                if(mediaPlayerUri == null) {
                    mediaPlayerUri = currentRecordUri;
                    mPlayer.setDataSource(this, mediaPlayerUri);
                    mPlayer.prepare();

                    mPlayer.setOnPreparedListener(mediaPlayer -> {
                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            Log.e(TAG, "onPrepared: ", e);
                        }
                    });
                }else {
                    mPlayer.start();
                }
                // After playback starts the icon shows pause; the completion listener set in
                // onCreate restores the play icon at the end of the track.
                listenIcon.setBackgroundResource(R.drawable.listner_pause);
            } catch (Exception e) {
                // Errors from loading or preparing the file are logged and shown as a long toast.
                Log.e(TAG, "recordListen2: ", e);
                Toast.makeText(RecordScreen.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showRecordFrame(View view){
        // Toggles the panel. A hidden panel is shown with the "record answer" label. A visible
        // panel is hidden only while the label still reads "record answer"; with any other label
        // the tap changes nothing.
        if(recordFrame.getVisibility() == View.GONE){
            recordFrame.setVisibility(View.VISIBLE);
            recordButton.setText("record answer");
            microphoneBut.setBackgroundResource(R.drawable.microphone_floating_icon);
        }else if(recordButton.getText().toString().equals("record answer")){
            recordFrame.setVisibility(View.GONE);
            microphoneBut.setBackgroundResource(R.drawable.microphone_nonactive);
        }
    }

    boolean hasRecordAudioPermission(){
        return checkSelfPermission(recordAudioPermission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns without recording if any result is a denial; an empty results array skips the
        // loop and records.
        for (int i = 0; i < permissions.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                return;
        }
        recordClick(recordButton);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initializeViews();
    }

    @Override
    public void onDestroy(){
        // Text-to-speech is not created here; it is shut down only if a subclass set tts.
        if (tts !=null){
            tts.stop();
            tts.shutdown();
        }
        // Playback is stopped before release, and release errors are ignored so that
        // super.onDestroy still runs.
        if(mPlayer.isPlaying())
            mPlayer.stop();
        try {
            mPlayer.release();
        }catch (Exception ignored){}
        super.onDestroy();
    }

}
