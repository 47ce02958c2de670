package com.galranor.ieltsapp;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The device's speech engine, the host's part: it is speaking from speak() until stop(). */
@Implements(TextToSpeech.class)
public class HostTextToSpeech extends ShadowTextToSpeech {

    @Implementation
    protected boolean isSpeaking() {
        return getLastSpokenText() != null && !isStopped();
    }
}
