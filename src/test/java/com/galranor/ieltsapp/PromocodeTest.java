/*
 * Drives the promo code screen, which has sixteen code fields. The tests fill the fields by
 * following focus from one field to the next, press send, and then read the toasts and the stored
 * user to see what the check decided. A well-formed code must be refused by the check, leave
 * premium at 0 and keep the screen open. The second test covers backspace moving focus, an empty
 * submission, a backend failure and the skip button closing the screen.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galranor.ieltsapp.objects.AuthUser;

import org.junit.Test;

import io.paperdb.Paper;

public class PromocodeTest extends AppTest {

    /**
     * The window's focused view shows where the screen has moved the cursor.
     */
    private static View focused(PromocodeActivity promo) {
        return promo.getWindow().getDecorView().findFocus();
    }

    /**
     * Only the first field is focused by hand, so each asserted tag ("0" up to "15") proves the
     * screen moved focus on after the previous letter; a break in that auto-advance fails at the
     * first out-of-order tag.
     */
    private static void typeAll(PromocodeActivity promo) {
        promo.findViewById(R.id.edit_code1).requestFocus();
        for (int i = 0; i < 16; i++) {
            EditText field = (EditText) focused(promo);
            assertEquals(String.valueOf(i), field.getTag());
            field.setText("A");
        }
    }

    @Test
    public void typedCodeIsSentAndRefusedByTheCheck() throws Exception {
        signIn("promo@example.com");
        PromocodeActivity promo = open(PromocodeActivity.class);

        typeAll(promo);
        promo.sendPromoClick(null);

        waitForToast("This promo code is not valid");
        assertEquals(0, Paper.book().<AuthUser>read("userAuth").userModel.premium);
        assertFalse(promo.isFinishing());
    }

    @Test
    public void deleteMovesBackEmptyFieldAndFailureAreRefusedSkipCloses() throws Exception {
        signIn("promo2@example.com");
        PromocodeActivity promo = open(PromocodeActivity.class);
        promo.findViewById(R.id.edit_code3).requestFocus();

        // A delete key-up on the third field must move focus back to the field tagged "1".
        focused(promo).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("1", focused(promo).getTag());

        // The toast count is checked right after the call with no wait, so an empty code is
        // refused synchronously.
        promo.sendPromoClick(null);
        assertEquals(2, shadowOf(app).getShownToasts().size());
        assertEquals("Error", toast());

        typeAll(promo);
        // The full code is sent with the backend down, and the test waits for a third toast
        // because the failure arrives asynchronously; it shows the same "Error" text as the empty
        // case.
        withBackendDown(() -> {
            promo.sendPromoClick(null);
            waitFor(() -> shadowOf(app).getShownToasts().size() == 3);
        });
        assertEquals("Error", toast());

        promo.skipClick(null);
        assertTrue(promo.isFinishing());
    }
}
