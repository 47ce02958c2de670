/*
 * Tests the purchase screen. With no billing service in the test runtime, no price shows and the
 * buy buttons start nothing. When all three section flags are set, a button only toasts. A
 * completed purchase handed straight to onPurchasesUpdated sets the flags and the counter and
 * reports to the backend. The last test covers the failure dialog and the back button.
 */
package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galranor.ieltsapp.objects.AuthUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import io.paperdb.Paper;

public class BuyScreenTest extends AppTest {

    @Test
    public void withoutBillingServiceNoPricesAndBuyButtonsStartNothing() throws Exception {
        signIn("window@example.com");
        BuyScreen buy = open(BuyScreen.class);
        // Idling runs anything the screen posted while connecting to billing before the price text
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", text(buy, R.id.price_text1));
        // There is one ribbon frame per offer, and all three are clicked.
        for (int id : new int[]{R.id.ribbon_frame1, R.id.ribbon_frame2, R.id.ribbon_frame3}) {
            buy.findViewById(id).performClick();
        }
        assertNull(shadowOf(buy).getNextStartedActivity());
        // An absent flag reads as the default false, meaning not bought.
        assertFalse(Paper.book().read("section1_buy", false));
        assertNull(toast());
    }

    @Test
    public void whenAllSectionsAreBoughtBuyButtonSaysSo() throws Exception {
        signIn("owner@example.com");
        // The keys run from section1_buy to section3_buy.
        for (int i = 1; i <= 3; i++) Paper.book().write("section" + i + "_buy", true);
        BuyScreen buy = open(BuyScreen.class);

        buy.findViewById(R.id.ribbon_frame2).performClick();

        assertEquals("This item already bought", toast());
    }

    /** Paid: set by the test alone, as Play billing would report a completed subscription. */
    @Test
    public void completedSubscriptionUnlocksSectionsReportsTypeAndStartsReviewCounter() throws Exception {
        AuthUser user = signIn("subscriber@example.com");
        BuyScreen buy = open(BuyScreen.class);
        // The purchase is built from JSON fields as Play billing reports them, already
        // acknowledged.
        Purchase purchase = new Purchase("{\"productId\":\"premium_month3\",\"purchaseState\":1,"
                + "\"acknowledged\":true,\"purchaseToken\":\"token-1\"}", "signature");

        buy.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(purchase));

        for (int i = 1; i <= 3; i++) assertTrue(Paper.book().read("section" + i + "_buy", false));
        // The default -1 tells an absent key apart from the stored value 0.
        assertEquals(0, (int) Paper.book().read("new_buyer_counter", -1));
        // the backend records the type and grants nothing
        waitFor(() -> ShadowLog.getLogsForTag("чекпокупка").size() == 1);
        assertEquals("true", ShadowLog.getLogsForTag("чекпокупка").get(0).msg);
        // The account's premium value stays 0 after the report.
        assertEquals(0, backend().getUser(user.token).execute().body().userModel.premium);
    }

    @Test
    public void purchaseFailedDialogOpensSiteAndBackCloses() throws Exception {
        signIn("failed@example.com");
        BuyScreen buy = open(BuyScreen.class);

        buy.showAlertDialog();
        Dialog failed = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.btn_buy).performClick();

        // The dialog's button dismisses the dialog before opening the web page.
        assertFalse(failed.isShowing());
        assertEquals("https://site.example/isa", shadowOf(buy).getNextStartedActivity().getDataString());
        buy.backClick(null);
        assertTrue(buy.isFinishing());
    }
}
