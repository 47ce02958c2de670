/*
 * Shows the three premium subscription plans, loads their localized prices from Google Play
 * Billing, starts a purchase when a plan button is tapped, and records completed purchases.
 * onCreate connects the BillingClient. Once setup succeeds it queries either ProductDetails or the
 * older SkuDetails, and the matching callback fills one of two parallel field sets and the price
 * labels on the main thread. buyClick reads whichever set was filled and passes it to the matching
 * buyItem overload. Play then reports the outcome to onPurchasesUpdated, which sets the stored
 * section flags, reports the product id through postPurchase and acknowledges the purchase.
 */
package com.galranor.ieltsapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galranor.ieltsapp.objects.AuthUser;

import com.galranor.ieltsapp.optimization.Optimization;
import com.galranor.ieltsapp.review.Reviewer;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own PurchasesUpdatedListener, so the BillingClient built in onCreate delivers every
 * purchase result to onPurchasesUpdated in this activity.
 */
public class BuyScreen extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = "BuyScreen";
    String SKU_SECTION1 = "section1";
    String SKU_SECTION2 = "section2";
    String SKU_SECTION3 = "section3";
    String SKU_SECTIONALL = "section_all";
    /**
     * Subscription ids sent to Play in both query paths and compared against the ids Play returns.
     * Tag values 1, 2 and 3 on the buy buttons map to these three in order.
     */
    String SKU_PREMIUM_MONTH1 = "premium_month1";
    String SKU_PREMIUM_MONTH3 = "premium_month3";
    String SKU_PREMIUM_MONTH12 = "premium_month12";
    BillingClient billingClient;
    Retrofit retrofit;
    PostPurchaseType postPurchaseType;
    List<String> additionalSkuList = new ArrayList<>();
    /**
     * Filled by the SkuDetails query and left null when the ProductDetails path runs. buyClick
     * uses skuDetails1 being non-null to choose this set.
     */
    SkuDetails skuDetails1;
    SkuDetails skuDetails2; //Month3
    SkuDetails skuDetails3; //Month12
    /**
     * Filled by the ProductDetails query. buyClick falls back to these only when skuDetails1 is
     * null, and it checks just productDetails1 before picking one by tag.
     */
    private ProductDetails productDetails1;
    private ProductDetails productDetails2; //Month3
    private ProductDetails productDetails3; //Month12

    FrameLayout mainFrame, frameRibbon1, frameRibbon2, frameRibbon3, frameSales;
    LinearLayout linearFrame;
    TextView actionBarText, priceText1, priceText2, priceText3, monthText1, monthText2, monthText3,
            subscriptionText1, subscriptionText2, subscriptionText3, save35Text, save75Text, unlockText, bottomText;
    Button premiumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy_screen);

        initializeViews();

        actionBarText.setTypeface(IELTSapp.robotoMono);

        monthText1.setTypeface(IELTSapp.robotoBold);
        monthText2.setTypeface(IELTSapp.robotoBold);
        monthText3.setTypeface(IELTSapp.robotoBold);

        subscriptionText1.setTypeface(IELTSapp.robotoLight);
        subscriptionText2.setTypeface(IELTSapp.robotoLight);
        subscriptionText3.setTypeface(IELTSapp.robotoLight);

        save35Text.setTypeface(IELTSapp.robotoLight);
        save75Text.setTypeface(IELTSapp.robotoLight);

        priceText1.setTypeface(IELTSapp.robotoLight);
        priceText2.setTypeface(IELTSapp.robotoLight);
        priceText3.setTypeface(IELTSapp.robotoLight);

        unlockText.setTypeface(IELTSapp.robotoBold);

        premiumText.setTypeface(IELTSapp.robotoMono);

        //Connection to Https
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit builds the PostPurchaseType implementation from its annotations, resolving
        // paths against the base URL. postPurchase uses it to report purchases.
        postPurchaseType = retrofit.create(PostPurchaseType.class);

        Optimization optimization = new Optimization();
        optimization.Optimization(mainFrame);
        optimization.OptimizationLinear(linearFrame);
        optimization.Optimization(frameRibbon1);
        optimization.Optimization(frameRibbon2);
        optimization.Optimization(frameRibbon3);
        optimization.Optimization(frameSales);

        // setListener(this) routes every purchase result to onPurchasesUpdated, and
        // enablePendingPurchases lets Play report purchases that are still awaiting payment.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Prices are queried only after setup reports OK. Any other result leaves both detail sets
        // null, so buyClick launches nothing and the price labels keep their layout text.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // This feature check picks the query API. OK selects the ProductDetails path
                    // and any other result falls back to SkuDetails, so one setup callback fills
                    // only one of the two field sets.
                    BillingResult billingResult2 =
                            billingClient.isFeatureSupported("fff");
                    if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryProductDetailsAsync();
                    } else {
                        startGetSKU();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Must run after setContentView, because findViewById looks the ids up in the inflated
     * buy_screen layout. Before that every field would be null and the typeface calls in onCreate
     * would throw.
     */
    private void initializeViews() {
        mainFrame = findViewById(R.id.main_frame);
        frameRibbon1 = findViewById(R.id.ribbon_frame1);
        frameRibbon2 = findViewById(R.id.ribbon_frame2);
        frameRibbon3 = findViewById(R.id.ribbon_frame3);
        frameSales = findViewById(R.id.frame_sales);

        linearFrame = findViewById(R.id.linear_frame);

        actionBarText = findViewById(R.id.action_bar_text);
        priceText1 = findViewById(R.id.price_text1);
        priceText2 = findViewById(R.id.price_text2);
        priceText3 = findViewById(R.id.price_text3);
        monthText1 = findViewById(R.id.month_text1);
        monthText2 = findViewById(R.id.month_text2);
        monthText3 = findViewById(R.id.month_text3);
        subscriptionText1 = findViewById(R.id.subscription_text1);
        subscriptionText2 = findViewById(R.id.subscription_text2);
        subscriptionText3 = findViewById(R.id.subscription_text3);
        save35Text = findViewById(R.id.save_35);
        save75Text = findViewById(R.id.save_75);
        unlockText = findViewById(R.id.unlock_text);
        bottomText = findViewById(R.id.bottom_text);

        premiumText = findViewById(R.id.premium_text);
    }

    /**
     * Builds one SUBS product entry for each premium id and asks Play for all three in a single
     * request. Results reach getProductsDetail only on an OK response; otherwise nothing is stored
     * or shown.
     */
    private void queryProductDetailsAsync() {
        final List<String> idList =
                Arrays.asList(
                        SKU_PREMIUM_MONTH1,
                        SKU_PREMIUM_MONTH3,
                        SKU_PREMIUM_MONTH12
                );
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for (int i = 0; i < idList.size(); i++) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(idList.get(i))
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            getProductsDetail(productDetailsList);
                        }

                    }
                }
        );
    }

    /**
     * Counterpart of queryProductDetailsAsync for the same three subscription ids, using the
     * SkuDetails API. It runs when the feature check does not return OK.
     */
    private void startGetSKU() {
        List<String> skuList = new ArrayList<> ();
        skuList.add(SKU_PREMIUM_MONTH1);
        skuList.add(SKU_PREMIUM_MONTH3);
        skuList.add(SKU_PREMIUM_MONTH12);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            getSkuDetails(skuDetailsList);
                        }
                    }
                });
    }

    /**
     * Matches each returned entry by id, so list order does not matter. An id that Play leaves out
     * keeps its field null and its price label unchanged, and ids other than the three are
     * ignored.
     */
    private void getSkuDetails(List<SkuDetails> skuDetailsList) {
        // Posting to the main looper keeps the TextView updates on the UI thread, whatever thread
        // delivers the billing callback.
        findUiHandler().post(() -> {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                if (skuDetailsList.get(i).getSku().equals(SKU_PREMIUM_MONTH1)) {
                    skuDetails1 = skuDetailsList.get(i);
                    priceText1.setText(skuDetailsList.get(i).getPrice());
                }

                if (skuDetailsList.get(i).getSku().equals(SKU_PREMIUM_MONTH3)) {
                    skuDetails2 = skuDetailsList.get(i);
                    priceText2.setText(skuDetailsList.get(i).getPrice());
                }

                if (skuDetailsList.get(i).getSku().equals(SKU_PREMIUM_MONTH12)) {
                    skuDetails3 = skuDetailsList.get(i);
                    priceText3.setText(skuDetailsList.get(i).getPrice());
                }
            }

        });
    }

    /**
     * Uses the same id matching as getSkuDetails. The price shown is the formatted price of the
     * first pricing phase of the first subscription offer: with offers [A, B] and A's phases [p0,
     * p1], the label shows p0's price.
     */
    private void getProductsDetail(List<ProductDetails> productsList) {
        findUiHandler().post(() -> {
            for (int i = 0; i < productsList.size(); i++) {
                if (productsList.get(i).getProductId().equals(SKU_PREMIUM_MONTH1)) {
                    productDetails1 = productsList.get(i);
                    String price = productsList.get(i)
                            .getSubscriptionOfferDetails()
                            .get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    priceText1.setText(price);
                }

                if (productsList.get(i).getProductId().equals(SKU_PREMIUM_MONTH3)) {
                    productDetails2 = productsList.get(i);
                    String price = productsList.get(i)
                            .getSubscriptionOfferDetails()
                            .get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    priceText2.setText(price);
                }

                if (productsList.get(i).getProductId().equals(SKU_PREMIUM_MONTH12)) {
                    productDetails3 = productsList.get(i);
                    String price = productsList.get(i)
                            .getSubscriptionOfferDetails()
                            .get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    priceText3.setText(price);
                }
            }

        });
    }

    /**
     * Creates a new Handler bound to the main looper on each call, so anything posted to it runs
     * on the UI thread.
     */
    private Handler findUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Click handler for the three plan buttons, and it does nothing while offline. If all three
     * section flags written by onPurchasesUpdated are true, it only shows a toast. Otherwise the
     * view's tag picks the plan: tag "2" parses to 2 and buys the three-month entry. The
     * SkuDetails set is used when skuDetails1 is loaded, otherwise the ProductDetails set. If
     * neither set is loaded, or the tag is not 1 to 3, nothing is launched.
     */
    public void buyClick(View view) {
        if(IELTSapp.isNetworkConnected(this)) {
            boolean section1 = Paper.book().read("section1_buy", false);
            boolean section2 = Paper.book().read("section2_buy", false);
            boolean section3 = Paper.book().read("section3_buy", false);
            if (section1 && section2 && section3) {
                IELTSapp.createToast(this, "This item already bought");
            } else {
                if (skuDetails1 != null) {
                    switch (Integer.valueOf(view.getTag().toString())) {
                        case 1:
                            buyItem(skuDetails1);
                            break;
                        case 2:
                            buyItem(skuDetails2);
                            break;
                        case 3:
                            buyItem(skuDetails3);
                            break;
                    }
                } else {
                    if (productDetails1 != null) {
                        switch (Integer.valueOf(view.getTag().toString())) {
                            case 1:
                                buyItem(productDetails1);
                                break;
                            case 2:
                                buyItem(productDetails2);
                                break;
                            case 3:
                                buyItem(productDetails3);
                                break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Opens Play's purchase sheet for a SkuDetails entry and skips a null one, such as an id that
     * Play did not return. The launch response code is read but dropped, so the outcome arrives
     * only through onPurchasesUpdated.
     */
    public void buyItem(SkuDetails skuDetails) {
        if(skuDetails == null){
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(
                this,
                billingFlowParams).getResponseCode();
    }

    public void buyItem(ProductDetails productsDetail) {
        if(productsDetail == null){
            return;
        }
        // A subscription bought through ProductDetails needs an offer token. The first offer is
        // used, which is the same offer whose price getProductsDetail displayed.
        String offerToken = productsDetail.getSubscriptionOfferDetails().get(0).getOfferToken();

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productsDetail)
                                .setOfferToken(offerToken)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Reports a completed subscription to the server with the stored user token and the product
     * id. If no AuthUser is stored, Paper returns a new AuthUser. A 200 response with a body calls
     * Reviewer.initNewBuyer; other codes are only logged, and network failures are ignored.
     */
    private void postPurchase(String sku) {
        Log.d(TAG, "postPurchase: " + sku);
        final AuthUser authUser = Paper.book().read("userAuth", new AuthUser());
        Call<Boolean> call = postPurchaseType.postPurchase(authUser.token, sku);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, final Response<Boolean> response) {
                if(response.code() == 200){
                    if(response.body() != null) {
                        Log.d("чекпокупка", response.body().toString());
                        Reviewer.initNewBuyer();
                    }
                }else{
                    Log.d("чекпокупка", "no");
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    /**
     * Receives the result of every billing flow launched from this activity. Only an OK result
     * with a non-null purchase list is handled; cancellations and errors are only logged through
     * the debug message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e("Покупка", billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            Reviewer.initNewBuyer();
            // Any one of the three subscription ids unlocks all three sections, and these are the
            // flags buyClick checks. Each matching id in a purchase also triggers its own
            // postPurchase call.
            for (Purchase purchase : purchases) {
                List<String> items = purchase.getSkus();
                for (String item : items) {
                    if (item.equals(SKU_PREMIUM_MONTH1)) {
                        Paper.book().write("section1_buy", true);
                        Paper.book().write("section2_buy", true);
                        Paper.book().write("section3_buy", true);
                        postPurchase(SKU_PREMIUM_MONTH1);
                    } else if (item.equals(SKU_PREMIUM_MONTH3)) {
                        Paper.book().write("section1_buy", true);
                        Paper.book().write("section2_buy", true);
                        Paper.book().write("section3_buy", true);
                        postPurchase(SKU_PREMIUM_MONTH3);
                    } else if (item.equals(SKU_PREMIUM_MONTH12)) {
                        Paper.book().write("section1_buy", true);
                        Paper.book().write("section2_buy", true);
                        Paper.book().write("section3_buy", true);
                        postPurchase(SKU_PREMIUM_MONTH12);
                    }
                }

                // A purchase that is not yet acknowledged is acknowledged with its token, since
                // Play refunds purchases left unacknowledged. Purchases in the unspecified state
                // are skipped, and the acknowledgement result is not checked.
                if (!purchase.isAcknowledged() &&
                        purchase.getPurchaseState() != Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult1 -> {

                    };
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                            acknowledgePurchaseResponseListener);
                }
            }
        }
    }

    /**
     * Shows a cancelable dialog from the alert_purchase_failed layout on a white background. Its
     * buy button closes the dialog and then opens a web page in whichever app handles ACTION_VIEW.
     */
    public void showAlertDialog() {
        final Dialog openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.alert_purchase_failed);
        openDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        openDialog.setCancelable(true);
        openDialog.show();
        Button buy_btn = openDialog.findViewById(R.id.btn_buy);
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.cancel();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/isa")));
            }
        });
    }

    /**
     * Ends the billing connection started in onCreate before the activity is torn down. The null
     * check covers an activity destroyed before the client was built.
     */
    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }
}
