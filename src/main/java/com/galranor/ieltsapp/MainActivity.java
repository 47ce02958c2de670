/*
 * Main menu screen. It builds a Retrofit client for account calls and reads the signed-in user
 * from the Paper store. It turns the stored premium flag and Play Billing purchases into the
 * section1_buy, section2_buy and section3_buy keys in that store. On create it wires the views,
 * the push toggle, a rate-prompt day counter and two sliding layers, then connects the billing
 * client. The client's queries for one-time and subscription purchases both flow through
 * onPurchasesUpdated, then checkPurchase, then setPurchased. Public View handlers open other
 * screens, send an email update, or sign out and delete the account through exit, which resets the
 * stored user and returns to AuthScreen.
 */
package com.galranor.ieltsapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.galranor.ieltsapp.dialogs.DialogEventListener;
import com.galranor.ieltsapp.dialogs.InfoAlertDialog;
import com.galranor.ieltsapp.dialogs.ProgressDialog;
import com.galranor.ieltsapp.dialogs.QuestionAlertDialog;
import com.galranor.ieltsapp.objects.AuthUser;

import com.galranor.ieltsapp.optimization.Optimization;
import com.galranor.ieltsapp.review.Reviewer;
import com.wunderlist.slidinglayer.SlidingLayer;

import io.paperdb.Paper;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementing PurchasesUpdatedListener lets the same onPurchasesUpdated handle live purchase
 * updates from the billing client and the results of the startup purchase queries.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {


    private static final String TAG ="MainActivity" ;
    FrameLayout mainFrame;
    TextView actionBarText;
    TextView sectionText1;
    TextView sectionText2;
    TextView sectionText3;
    TextView bookMarks;
    TextView nameText;
    TextView pushText;
    TextView bottomText;
    Button sectionNumber1;
    Button sectionNumber2;
    Button sectionNumber3;
    Button buyButton;
    Button infoButton;
    ImageView shadow;
    ImageView bookMarkImage;
    ImageView shadowBg;
    AppCompatEditText mailEdit;
    SwitchCompat pushSwitch;
    SlidingLayer slidingMenu;
    SlidingLayer slidingAddMail;

    Optimization optimization;
    /**
     * Signed-in user read from the Paper key userAuth. Its token authorizes the email update and
     * account deletion calls, and its premium value of 1 unlocks all sections.
     */
    AuthUser authUser;
    UserAuthRequest userAuthRequest;
    Retrofit retrofit;
    /**
     * Created in onCreate and closed in onDestroy. The acknowledgement and feature checks in
     * checkPurchase reuse this same connection.
     */
    BillingClient billingClient;
    /*Покупки*/
    String SKU_PROMO = "promo_code";
    /**
     * Product ids that setPurchased compares with the ids returned by Play Billing. Each section
     * id unlocks one section, while section_all, the promo id and the three premium subscription
     * ids each unlock all three.
     */
    String SKU_SECTION1 = "section1";
    String SKU_SECTION2 = "section2";
    String SKU_SECTION3 = "section3";
    String SKU_SECTIONALL = "section_all";

    String SKU_PREMIUM_MONTH1 = "premium_month1";
    String SKU_PREMIUM_MONTH3 = "premium_month3";
    String SKU_PREMIUM_MONTH12 = "premium_month12";
    int previousDays;
    int day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initializeViews, because findViewById searches it,
        // and initializeViews must run before enablePushListener, which uses pushSwitch.
        setContentView(R.layout.activity_main);
        initializeViews();
        enablePushListener();

        // The base URL comes from a string resource, and the Gson converter lets UserAuthRequest
        // calls map JSON bodies to objects.
        retrofit =new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        userAuthRequest = retrofit.create(UserAuthRequest.class);

        // Rate-prompt bookkeeping: despite its name, section1 holds the alert_rate flag, and the
        // day counter only runs while that flag is on and section 1 is marked bought.
        boolean section1 = Paper.book().read("alert_rate", true);
        boolean section1Buy = Paper.book().read("section1_buy", false);

        if(section1&&section1Buy) {
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int lastDay = Paper.book().read("alert_rate_day", -1);
            // The first qualifying launch stores today's day of year. On later launches the flag
            // is cleared once more than two days have passed.
            if(lastDay==-1) Paper.book().write("alert_rate_day", today);
            else {
                // The +365 and %365 keep the gap non-negative across a year end: with lastDay 364
                // and today 2, (2-364+365)%365 is 3, which is more than 2, so alert_rate becomes
                // false.
                if((today-lastDay+365)%365>2) Paper.book().write("alert_rate", false);
            }

        }

        // A new AuthUser is the fallback when nothing is stored, and the next lines read its
        // userModel fields directly.
        authUser = Paper.book().read("userAuth", new AuthUser());
        nameText.setText(authUser.userModel.userName +"\n"
                +"id"+ authUser.userModel.id);
        // A premium account marks all three sections bought before any billing result arrives.
        // onResume repeats this with the stored user re-read.
        if(authUser.userModel.premium==1){
            Paper.book().write("section3_buy", true);
            Paper.book().write("section2_buy", true);
            Paper.book().write("section1_buy", true);
        }
        if(authUser.userModel.isProfileFull==0) {
            // The add-email layer opens only once while the profile is incomplete, because
            // add_mail is written false right after the layer is shown.
            if (Paper.book().read("add_mail", true)) {
                slidingAddMail.setVisibility(View.VISIBLE);
                slidingAddMail.openLayer(true);
                shadowBg.setVisibility(View.VISIBLE);
                Paper.book().write("add_mail", false);
            }
        }

        actionBarText.setTypeface(IELTSapp.robotoMono);
        sectionText1.setTypeface(IELTSapp.robotoLight);
        sectionText2.setTypeface(IELTSapp.robotoLight);
        sectionText3.setTypeface(IELTSapp.robotoLight);
        bookMarks.setTypeface(IELTSapp.robotoLight);
        bottomText.setTypeface(IELTSapp.robotoLight);
        bottomText.setText(getString(R.string.text_version)+"2.51");

        sectionNumber1.setTypeface(IELTSapp.robotoMono);
        sectionNumber2.setTypeface(IELTSapp.robotoMono);
        sectionNumber3.setTypeface(IELTSapp.robotoMono);
        buyButton.setTypeface(IELTSapp.robotoBold);
        infoButton.setTypeface(IELTSapp.robotoBold);

        // The same Optimization instance is later applied to both dialogs' root frames, so it must
        // exist before either dialog is built.
        optimization = new Optimization();
        optimization.Optimization(mainFrame);


        /**
         * Purchase check start
         */
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Purchases are queried only when setup reports OK. Any other setup result, or a later
        // disconnect, leaves the stored section flags as they were.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // One-time products are queried first, and their result goes through
                    // onPurchasesUpdated exactly like a live update.
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            onPurchasesUpdated(billingResult, purchases);
                        }
                    });
                    // Subscriptions are queried in one of two call forms depending on this feature
                    // check, and both forms hand the list to onPurchasesUpdated. The two queries
                    // answer separately, so whichever is processed last decides the stored flags.
                    if(billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK){
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                onPurchasesUpdated(billingResult, list);
                            }
                        });
                    }

                    else billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            onPurchasesUpdated(billingResult, purchases);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        /**
         * Purchase check ends
         */

        slidingMenu.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            // shadowBg darkens the screen only while the menu is open; preview and close both hide
            // it.
            @Override
            public void onOpen() {
                shadowBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShowPreview() {
                shadowBg.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                shadowBg.setVisibility(View.GONE);
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onPreviewShowed() {

            }

            @Override
            public void onClosed() {

            }
        });

        slidingAddMail.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            // The add-email layer applies the same shadow rules as the menu, so both layers drive
            // the one shadowBg view.
            @Override
            public void onOpen() {
                shadowBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShowPreview() {
                shadowBg.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                shadowBg.setVisibility(View.GONE);
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onPreviewShowed() {

            }

            @Override
            public void onClosed() {

            }
        });


    }


    /**
     * Binds every view field from activity_main. Later methods use these fields without null
     * checks, so this must run right after setContentView.
     */
    private void initializeViews() {
        mainFrame = findViewById(R.id.main_frame);
        actionBarText = findViewById(R.id.action_bar_text);
        sectionText1 = findViewById(R.id.section_text1);
        sectionText2 = findViewById(R.id.section_text2);
        sectionText3 = findViewById(R.id.section_text3);
        bookMarks = findViewById(R.id.bookmarks_text);
        pushText = findViewById(R.id.push_text);
        nameText = findViewById(R.id.name_text);
        bottomText = findViewById(R.id.bottom_text);
        mailEdit = findViewById(R.id.edit_mail);

        sectionNumber1 = findViewById(R.id.section_number1);
        sectionNumber2 = findViewById(R.id.section_number2);
        sectionNumber3 = findViewById(R.id.section_number3);
        buyButton = findViewById(R.id.buy_button);
        infoButton = findViewById(R.id.info_button);

        shadow = findViewById(R.id.shadow);
        bookMarkImage = findViewById(R.id.bookmark_image);
        shadowBg = findViewById(R.id.bg_shadow);

        pushSwitch = findViewById(R.id.push_switch);

        slidingMenu = findViewById(R.id.sliding_menu);
        slidingAddMail = findViewById(R.id.sliding_add_mail);
    }

    public void menuClick(View view){
        // Opening the layer with animation triggers its onOpen listener, which shows the shadow.
        slidingMenu.openLayer(true);
    }

    public void enablePushListener(){
        // The Paper key push, default true, decides both the switch state and whether Firebase
        // in-app messages are suppressed. Suppression is the inverse of the flag, so push true
        // means messages are shown.
        boolean isPushAvailable = Paper.book().read("push", true);
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(!isPushAvailable);
        Log.d("TAG", "FirebaseInAppMessaging.getInstance().areMessagesSuppressed(): " + isPushAvailable);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write it back. After that, every toggle updates the stored key and the suppression
        // together.
        pushSwitch.setChecked(isPushAvailable);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("TAG", "onCheckedChanged: "+b);
                Paper.book().write("push", b);
                FirebaseInAppMessaging.getInstance().setMessagesSuppressed(!b);
            }
        });
    }
    public void closeMailClick(View view){
        // Only closes the layer. add_mail is already false, so the layer stays closed on later
        // launches.
        slidingAddMail.closeLayer(true);
    }
    public void sendMailClick(View view){
        // The address is validated locally, then sent with the user's token. A local mismatch, an
        // unsuccessful response and a network failure all show the same toast.
        String mail = mailEdit.getText().toString();
        Pattern pattern = Pattern.compile("^(\\S+)@([A-Za-z0-9-]+\\.)+([A-Za-z]{2,})$");
        if(pattern.matcher(mail).matches()){
            userAuthRequest.updateMail(authUser.token, mail).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if(!response.isSuccessful()) {
                        IELTSapp.createToast(MainActivity.this, "Email address is incorrect");
                        return;
                    }
                    // Only a successful response shows the confirmation dialog and closes the
                    // layer; otherwise the layer stays open for another try.
                    showAlertMail();
                    slidingAddMail.closeLayer(true);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    IELTSapp.createToast(MainActivity.this, "Email address is incorrect");
                }
            });

        } else {
            IELTSapp.createToast(this, "Email address is incorrect");
        }


    }
    public void addPromocode(View view){
        slidingMenu.closeLayer(false);
        shadowBg.setVisibility(View.GONE);
        startActivity(new Intent(MainActivity.this, PromocodeActivity.class));
    }
    public void exitClick(View view){
        // The progress dialog shown here is hidden by exit, either directly or after the Google
        // sign-out completes.
        ProgressDialog.show(getSupportFragmentManager());
        if(isGoogleUser()) signOutGoogle();
        else exit();
    }
    private  void exit(){
        // Overwrites the stored user with a new AuthUser, then replaces this screen with
        // AuthScreen. finish keeps the menu out of the back stack.
        Paper.book().write("userAuth",new AuthUser());
        deleteFCMToken();
        ProgressDialog.hide(getSupportFragmentManager());
        startActivity(new Intent(MainActivity.this, AuthScreen.class));
        finish();
    }
    public void deleteAccountClick(View view){
        // Both answers close the menu, and only submit starts the deletion.
        QuestionAlertDialog dialog = QuestionAlertDialog.newInstance("Are You Sure Want to Delete\nyour account!");
        dialog.setOnClickListener(new DialogEventListener() {
            @Override
            public void onSubmit() {
                slidingMenu.closeLayer(true);
                deleteAccount();
            }

            @Override
            public void onCancel() {
                slidingMenu.closeLayer(true);
            }
        });
        dialog.show(getSupportFragmentManager(), "QuestionAlertDialog");
    }
    private void deleteAccount(){
        ProgressDialog.show(getSupportFragmentManager());
        // On success the flow continues exactly like sign-out. On an error response or a failure,
        // the progress dialog is hidden and the message is shown, and the stored user is left
        // unchanged.
        userAuthRequest.deleteUser(authUser.token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(!response.isSuccessful()) {
                    ProgressDialog.hide(getSupportFragmentManager());
                    InfoAlertDialog.show(getSupportFragmentManager(), null, "Error\n"+response.message());
                }
                else if(isGoogleUser()) signOutGoogle();
                else  exit();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ProgressDialog.hide(getSupportFragmentManager());
                InfoAlertDialog.show(getSupportFragmentManager(), null, "Error\n"+t.getMessage());
            }
        });

    }
    private boolean isGoogleUser(){
        // Any last signed-in Google account counts, whatever way the app's own session was
        // created.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        return account!=null;
    }
    private void signOutGoogle(){
        // Builds a client with default options just to sign out. onComplete fires whether the task
        // succeeded or failed, so exit runs in both cases.
        GoogleSignInOptions gso = new
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d(TAG, "Sign out..");
                        exit();
                    }
                });
    }
    public void shareClick(View view){
        // Sends a plain-text share through the system chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this great app called #IELTS Speaking Assistant. GooglePlay: https://play.google.com/store/apps/details?id=com.galranor.ieltsapp AppStore: https://itunes.apple.com/ru/app/ielts-speaking-assistant/id1123576667?mt=8&ign-mpt=uo%3D2 to maximize your IELTS speaking score!");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    public void teachScreenClick(View view){
        // The view tag selects the screen. Tag 2 opens TeachScreenSection2; any other tag is
        // parsed as an integer and passed to TeachScreen as the section extra, so those tags must
        // be numeric.
        if(view.getTag().toString().equals("2")) startActivity(new Intent(this, TeachScreenSection2.class));
        else startActivity(new Intent(MainActivity.this, TeachScreen.class).putExtra("section", Integer.valueOf(view.getTag().toString())));
    }
    public void bookmarksClick(View view){
        startActivity(new Intent(MainActivity.this, BookmarksActivity.class));
    }
    public void buyClick(View view){
        startActivity(new Intent(MainActivity.this, BuyScreen.class));
    }
    public void infoClick(View view){
        startActivity(new Intent(MainActivity.this, InfoScreen.class));
    }
    public void shareIntent(View view){
        String url="";
        // One of three known tag values picks the page. Any other tag leaves url at its initial
        // value before the VIEW intent is sent.
        switch (view.getTag().toString()){
            case "google":
                url = "https://plus.google.com/u/0/000000000000000000000/about";
                break;
            case "twitter":
                url = "https://mobile.twitter.com/example_account";
                break;
            case "facebook":
                url = "https://m.facebook.com/example-page-0000000000000000/timeline";
                break;

        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    public void policyClick(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://privacy.example/isa_privacy_policy_googleplay.html"));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // authUser is null only if onCreate has not set it. Once set, it is re-read so that
        // changes written to the stored user while this screen was paused are picked up, and the
        // current object serves as the fallback.
        if(authUser!=null) {
            authUser = Paper.book().read("userAuth", authUser);
            if (authUser.userModel.premium == 1) {
                Paper.book().write("section3_buy", true);
                Paper.book().write("section2_buy", true);
                Paper.book().write("section1_buy", true);
            }
        }

        Reviewer.checkReview(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void showAlertDialog(){
        // Rate prompt that back cannot dismiss. Decline only closes it, while accept also clears
        // alert_rate and opens the store page.
        final Dialog openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.alert_frame_rate);
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        openDialog.setCancelable(false);


        FrameLayout alertFrame = openDialog.findViewById(R.id.alert_rate);
        optimization.Optimization(alertFrame);
        // The 500 ms delay defers only the show call, so the click listeners below are attached
        // before the dialog appears.
        new Handler().postDelayed(new Runnable(){
            public void run(){
                openDialog.show();
            }
        }, 500L);

        TextView decline = openDialog.findViewById(R.id.text_rate_decline);
        TextView accept = openDialog.findViewById(R.id.text_rate_accept);

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.cancel();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.cancel();
                Paper.book().write("alert_rate", false);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galranor.ieltsapp&hl=ru"));
                startActivity(intent);
            }
        });
    }
    private void showAlertMail(){
        // Confirmation shown after a successful email update. Its root is looked up by the
        // alert_rate id inside alert_about_mail, so Optimization can adjust it like the rate
        // prompt.
        final Dialog openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.alert_about_mail);
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        openDialog.setCancelable(false);

        FrameLayout alertFrame = openDialog.findViewById(R.id.alert_rate);
        optimization.Optimization(alertFrame);
        Button ok = openDialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.dismiss();
            }
        });
        openDialog.show();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent delivered to this
        // existing instance instead of the launch intent.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        // billingClient is assigned in onCreate, so this relies on onCreate having reached that
        // point.
        billingClient.endConnection();
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        Log.d(TAG, "onPurchasesUpdated: "+billingResult);
        if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
            if (purchases != null&&purchases.size()!=0) {
                Log.d(TAG, "onPurchases size: "+purchases.size());
                // only product ids are logged, the purchase itself carries its token
                for(int i=0;i<purchases.size();i++) Log.d(TAG, "purchase: "+purchases.get(i).getProducts());
                // Purchases are checked in list order, and each one rewrites the stored flags.
                for (Purchase purchase : purchases) {
                    checkPurchase(purchase);
                }
            }
            else {
                setPurchased("INVALID");
            }

        }

    }
    private void checkPurchase(Purchase purchase){

        // A purchase in unspecified state is treated as no purchase at all.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            setPurchased("INVALID");
            return;
        }
        // Unacknowledged purchases are acknowledged with their token, and the callback ignores the
        // result. The flags are set in the same pass without waiting for it.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {

            });
        }
        // Product ids are read through getSkus or getProducts depending on the same feature check
        // used for the subscription query. Each id is passed to setPurchased separately.
        if(billingClient.isFeatureSupported("fff").getResponseCode() != BillingClient.BillingResponseCode.OK) {
            for(int i = 0; i<purchase.getSkus().size();i++){
                setPurchased(purchase.getSkus().get(i));
            }
        } else {
            for(int i = 0; i<purchase.getProducts().size();i++){
                setPurchased(purchase.getProducts().get(i));
            }
        }
    }
    private void setPurchased(String sku){
        // Builds all three flags from this one id and writes all three keys, so each call replaces
        // what an earlier call stored. For example, a purchase listing section1 then section2 ends
        // with only section2_buy true. A premium account always ends with all three true.
        boolean section1 = false;
        boolean section2 = false;
        boolean section3 = false;
        try {
            if (sku.equals(SKU_SECTION1)) {
                section1 = true;
            }
            if (sku.equals(SKU_SECTION2)) {
                section2 = true;
            }
            if (sku.equals(SKU_SECTION3)) {
                section3 = true;
            }
            // section_all and the promo id each unlock every section; the logs only record whether
            // this id matched.
            if (sku.equals(SKU_SECTIONALL)) {
                Log.d("Секция ALL", "КУПЛЕНА");
                section1 = true;
                section2 = true;
                section3 = true;
            } else Log.d("Секция ALL", "НЕ КУПЛЕНА");
            if (sku.equals(SKU_PROMO)) {
                Log.d("Секция Промо", "КУПЛЕНА");
                section1 = true;
                section2 = true;
                section3 = true;
            } else Log.d("Секция ПРОМО", "НЕ КУПЛЕНА");

            // any premium subscription or a premium account unlocks all sections
            if (sku.equals(SKU_PREMIUM_MONTH1)) {
                section1 = true;
                section2 = true;
                section3 = true;
            }

            else if (sku.equals(SKU_PREMIUM_MONTH3)) {
                section1 = true;
                section2 = true;
                section3 = true;
            }

            else if (sku.equals(SKU_PREMIUM_MONTH12)) {
                section1 = true;
                section2 = true;
                section3 = true;
            }

            else if(authUser.userModel.premium==1){
                section3 = true;
                section1 = true;
                section2 = true;
            }

            // The writes happen only after every check has passed. If anything above throws, the
            // catch skips them and the previously stored flags stay.
            Paper.book().write("section3_buy", section3);
            Paper.book().write("section2_buy", section2);
            Paper.book().write("section1_buy", section1);
        } catch (Exception e){
        }

    }
    private void deleteFCMToken(){
    }
}
