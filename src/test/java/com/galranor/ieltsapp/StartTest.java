/*
 * Launches the app as Start does and checks that it lands on AuthScreen with all three buttons
 * visible, and that the Google button shows a start-side icon.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithNoStoredUserLandsOnAuthScreenWithItsButtons() {
        Activity screen = Start.launch();

        assertTrue(screen instanceof AuthScreen);
        for (int id : new int[]{R.id.btn_google, R.id.btn_facebook, R.id.btn_email_login}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        TextView google = screen.findViewById(R.id.btn_google).findViewById(R.id.tvText);
        // Index 0 of getCompoundDrawablesRelative is the start drawable; a drawable whose bounds
        // are empty draws nothing, so this checks that the icon was given a size.
        assertFalse(google.getCompoundDrawablesRelative()[0].getBounds().isEmpty());
    }
}
