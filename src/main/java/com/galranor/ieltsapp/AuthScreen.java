/*
 * Runs the sign-in screen through three view states kept in authStatus: provider buttons (0), the
 * new-or-existing account choice (1) and the email and password form (2). Both back handlers step
 * one state backwards. Email login checks the fields locally, then posts them through the Retrofit
 * UserAuthRequest. Google login opens the Google sign-in activity and sends its ID token to the
 * server. On a 200 with a body, the AuthUser gets an authType, is written to Paper under
 * "userAuth", and InfoDownload replaces this screen.
 */
package com.galranor.ieltsapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.galranor.ieltsapp.dialogs.ProgressDialog;
import com.galranor.ieltsapp.objects.AuthUser;
import com.galranor.ieltsapp.optimization.Optimization;
import com.galranor.ieltsapp.util.AnalyticsUtil;
import com.galranor.ieltsapp.util.LinkUtils;
import com.galranor.ieltsapp.util.ToastUtils;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthScreen extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult in googleLoginClick and matched in
     * onActivityResult to pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 5586;
    private static final String TAG = "AuthScreen";
    View btnGoogle, btnFacebook, btnEmailLogin;
    Button btnLogin, btnAlreadyHave, btnNewUser;
    /**
     * Screen state: 0 shows the provider buttons and terms, 1 the new-user and already-have
     * buttons, 2 the email and password form. Only emailLoginClick, alreadyHaveClick, backClick
     * and onBackPressed write it.
     */
    private int authStatus = 0;
    FrameLayout mainFrame, mailFrame, passFrame;
    ImageView icMail, icPass, icBack;
    EditText editMail, editPass;
    View lineIndicatorMail, lineIndicatorPass;
    TextView textOr, textForgot;
    View tvTerms;

    Retrofit retrofit;
    /**
     * Retrofit-generated client for the login endpoints, created in onCreate, so the login methods
     * must not run before it exists.
     */
    UserAuthRequest userAuthRequest;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_screen);
        // Views must be looked up first, because mainFrame is passed on below and the buttons get
        // listeners.
        initializeViews();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Optimization optimization = new Optimization();
        optimization.Optimization(mainFrame);

        // The base URL comes from a string resource, and the Gson converter turns response bodies
        // into AuthUser objects.
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        userAuthRequest = retrofit.create(UserAuthRequest.class);

        // Only these two buttons get listeners in code. The other public handlers take a View, the
        // signature Android requires for handlers named by android:onClick in a layout.
        btnGoogle.setOnClickListener(v -> googleLoginClick());

        btnEmailLogin.setOnClickListener(v -> emailLoginClick());

        initTermsConditions();
    }

    private void initializeViews() {
        mainFrame = findViewById(R.id.frame_main);
        mailFrame = findViewById(R.id.frame_mail);
        passFrame = findViewById(R.id.frame_pass);
        editMail = findViewById(R.id.edit_mail);
        editPass = findViewById(R.id.edit_pass);
        icMail = findViewById(R.id.ic_mail);
        icPass = findViewById(R.id.ic_pass);
        icBack = findViewById(R.id.img_back);
        lineIndicatorMail = findViewById(R.id.indicator_mail);
        lineIndicatorPass = findViewById(R.id.indicator_pass);
        textOr = findViewById(R.id.text_or);
        textForgot = findViewById(R.id.text_forgot);
        btnAlreadyHave = findViewById(R.id.btn_already_have);
        btnFacebook = findViewById(R.id.btn_facebook);
        btnGoogle = findViewById(R.id.btn_google);
        tvTerms = findViewById(R.id.tv_terms);
        btnNewUser = findViewById(R.id.btn_new_user);
        btnEmailLogin = findViewById(R.id.btn_email_login);
        btnLogin = findViewById(R.id.btn_login);
    }

    private void initTermsConditions() {
        TextView text = findViewById(R.id.tv_terms);

        // LinkMovementMethod makes the URLSpans respond to taps; without it the links would show
        // but not open.
        text.setLinksClickable(true);
        text.setMovementMethod(LinkMovementMethod.getInstance());


        final SpannableString spannableTermAndCond = linkifyMessageBody("Terms & Conditions",
                "https://site.example/ISA_terms_of_use.html");
        final SpannableString spannablePrivacyPolicy = linkifyMessageBody("Privacy Policy",
                "https://site.example/isa_privacy_policy_googleplay.html");


        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("By continuing I agree with the ");
        ssb.append(spannableTermAndCond);
        ssb.append(",\n");
        ssb.append(spannablePrivacyPolicy);

        // SPANNABLE keeps the link and colour spans on the text the TextView stores.
        text.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    @NonNull
    private SpannableString linkifyMessageBody(final String text, final String url) {
        final SpannableString linkifiedMessageBody = new SpannableString(text);
        linkifiedMessageBody.setSpan(new URLSpan(url), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkifiedMessageBody.setSpan(new ForegroundColorSpan(Color.BLUE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinkUtils.addLinks(linkifiedMessageBody, text, url);

        return linkifiedMessageBody;
    }

    // кнопка Назад
    public void backClick(View v) {
        // These are the same transitions as onBackPressed, for the on-screen back icon. State 0
        // calls the base class back handling, which leaves the screen. State 1 restores the
        // provider buttons and returns to 0. State 2 hides the form and returns to 1.
        switch (authStatus) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                icBack.setVisibility(View.GONE);
                authStatus = 0;
                btnEmailLogin.setVisibility(View.VISIBLE);
                btnFacebook.setVisibility(View.VISIBLE);
                btnGoogle.setVisibility(View.VISIBLE);
                tvTerms.setVisibility(View.VISIBLE);
                btnNewUser.setVisibility(View.GONE);
                btnAlreadyHave.setVisibility(View.GONE);
                break;
            case 2:
                authStatus = 1;
                btnNewUser.setVisibility(View.VISIBLE);
                btnAlreadyHave.setVisibility(View.VISIBLE);
                textOr.setVisibility(View.VISIBLE);
                mailFrame.setVisibility(View.GONE);
                passFrame.setVisibility(View.GONE);
                textForgot.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
                break;
        }
    }

    // кнопка Email вход
    public void emailLoginClick() {
        // The analytics event is sent when the button is tapped, before any credentials exist. The
        // method only switches to state 1 and shows the back icon.
        AnalyticsUtil.sendLoginEvent(mFirebaseAnalytics, "email");
        icBack.setVisibility(View.VISIBLE);
        authStatus = 1;
        btnEmailLogin.setVisibility(View.GONE);
        btnFacebook.setVisibility(View.GONE);
        btnGoogle.setVisibility(View.GONE);
        tvTerms.setVisibility(View.GONE);
        btnNewUser.setVisibility(View.VISIBLE);
        btnAlreadyHave.setVisibility(View.VISIBLE);
    }

    // кнопка I Already Have Account
    public void alreadyHaveClick(View v) {
        // State 2 swaps the account choice for the email and password form; backClick or
        // onBackPressed return to state 1.
        authStatus = 2;
        // скрываем
        btnNewUser.setVisibility(View.GONE);
        btnAlreadyHave.setVisibility(View.GONE);
        textOr.setVisibility(View.GONE);
        // отображаем
        mailFrame.setVisibility(View.VISIBLE);
        passFrame.setVisibility(View.VISIBLE);
        textForgot.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.VISIBLE);
    }

    // кнопка Login
    public void defaultLoginClick(View v) {
        // Checks the email first and the password second, stopping at the first failure and
        // marking only that field red. For example, "user@mail" fails the email pattern, so the
        // password is never checked.
        String mail = editMail.getText().toString();

        if (!isMailValid(mail)) {
            lineIndicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
            icMail.setImageResource(R.drawable.ic_auth_login_off);
            IELTSapp.createToast(AuthScreen.this, "email address is incorrect");
            return;
        } else if (editPass.getText().length() == 0) {
            lineIndicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
            icPass.setImageResource(R.drawable.ic_auth_pass_off);
            IELTSapp.createToast(AuthScreen.this, "password field is empty");
            return;
        } else {
            // Both fields go back to the primary colour and the "on" icons, so a red mark from an
            // earlier failed attempt is cleared before the request.
            lineIndicatorMail.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            lineIndicatorPass.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            icMail.setImageResource(R.drawable.ic_auth_login_on);
            icPass.setImageResource(R.drawable.ic_auth_pass_on);

            userAuth(mail, editPass.getText().toString());
        }

    }

    // кнопка гугл
    public void googleLoginClick() {
        Log.d(TAG, "googleLoginClick: $$$$");
        AnalyticsUtil.sendLoginEvent(mFirebaseAnalytics, "google");
        // This dialog is hidden later by onActivityResult or handleSignInResult, depending on how
        // sign-in ends.
        ProgressDialog.show(getSupportFragmentManager());
        // Requesting an ID token for server_client_id gives handleSignInResult a token to send to
        // the backend; requestEmail adds the account email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);

        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void sendFbToken(String token) {
        // Posts the token with the platform name "Android". A 200 with a body is stored with
        // authType "facebook" and leads to InfoDownload. Other codes are only logged, and a
        // failure does nothing.
        Call<AuthUser> call = userAuthRequest.facebookLogin(token, "Android");

        call.enqueue(new Callback<AuthUser>() {    // выполнение запроса
            @Override
            public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        AuthUser authUser = response.body();
                        authUser.userModel.authType = "facebook";
                        Paper.book().write("userAuth", authUser);
                        Log.d("вход", "ок");
                        infoDownloadScreen();
                    }
                } else {
                    Log.d("вход", "no");
                }
            }

            @Override
            public void onFailure(Call<AuthUser> call, Throwable t) {
            }
        });
    }

    /**
     * Starts registration without finishing this screen, so back returns here; forgotPasswordClick
     * works the same way.
     */
    public void createAccountClick(View view) {
        Intent registerIntent = new Intent(this, RegistrationScreen.class);
        startActivity(registerIntent);
    }

    public void forgotPasswordClick(View view) {
        Intent passwordIntent = new Intent(this, RestorePasswordScreen.class);
        startActivity(passwordIntent);
    }

    /**
     * Reached from defaultLoginClick only after both local checks pass.
     */
    private void userAuth(final String mail, final String pass) {
        Call<AuthUser> call = userAuthRequest.defaultLogin(mail, pass);

        // The dialog is shown before enqueue, and each callback hides it first. On Android,
        // Retrofit delivers callbacks on the main thread, so they can touch views.
        ProgressDialog.show(getSupportFragmentManager());
        call.enqueue(new Callback<AuthUser>() {    // выполнение запроса
            @Override
            public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {
                ProgressDialog.hide(getSupportFragmentManager());
                if (response.code() == 200) {
                    if (response.body() != null) {
                        AuthUser authUser = response.body();
                        // The entered password and the "default" type are set on the returned
                        // model before it is written to Paper, so the stored object holds both.
                        authUser.userModel.password = pass;
                        authUser.userModel.authType = "default";
                        Paper.book().write("userAuth", authUser);
                        Log.d("вход", "ок");
                        infoDownloadScreen();
                    }
                } else {
                    // A non-200 code and the network failure below give the same message and red
                    // marks on both fields.
                    Log.e("Входик", response.toString());
                    IELTSapp.createToast(AuthScreen.this, "Your email address or password are incorrect ");
                    lineIndicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
                    icMail.setImageResource(R.drawable.ic_auth_login_off);
                    lineIndicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
                    icPass.setImageResource(R.drawable.ic_auth_pass_off);
                }
            }

            @Override
            public void onFailure(Call<AuthUser> call, Throwable t) {
                ProgressDialog.hide(getSupportFragmentManager());
                Log.e("Входик", t.toString());
                IELTSapp.createToast(AuthScreen.this, "Your email address or password are incorrect ");
                lineIndicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
                icMail.setImageResource(R.drawable.ic_auth_login_off);
                lineIndicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
                icPass.setImageResource(R.drawable.ic_auth_pass_off);
            }
        });
    }

    private void infoDownloadScreen() {
        // finish() takes this screen off the back stack, so back from InfoDownload does not return
        // to login.
        Intent nextIntent = new Intent(this, InfoDownload.class);
        startActivity(nextIntent);
        finish();
    }

    // проверка валидности почты
    private boolean isMailValid(String mail) {
        String EMAIL_PATTERN = "^(\\S+)@([A-Za-z0-9-]+\\.)+([A-Za-z]{2,})$";
        if (mail.matches(EMAIL_PATTERN)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + " resultCode: " + resultCode + " data: " + data);

        // Logs every extra of any returned intent, whatever the request code, before the result is
        // handled.
        if (data != null) {
            final Bundle extras = data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Log.e(TAG, key + " : " + (extras.get(key) != null ? extras.get(key) : "NULL"));
                }
            }
        }

        // Only the Google sign-in request is handled. Any result other than RESULT_OK, such as a
        // cancelled sign-in, shows a toast and hides the dialog googleLoginClick opened. Other
        // request codes are left alone.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Log.d(TAG, "onActivityResult: " + task);
            handleSignInResult(task);
        } else if (requestCode == RC_SIGN_IN) {
            ToastUtils.setToast(this, "Google authentication error.");
            ProgressDialog.hide(getSupportFragmentManager());
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which jumps to the catch block
            // with its status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String accessToken = account.getIdToken();
            // The ID token is sent as a JSON body of the form {"token": ...}.
            JsonObject object = new JsonObject();
            object.addProperty("token", accessToken);

            Call<AuthUser> authUserCall = userAuthRequest.googleAuth(object);

            authUserCall.enqueue(new Callback<AuthUser>() {
                @Override
                public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {
                    Log.d(TAG, "Enter google auth ок: " + response);
                    // A 200 with a body stores the user with authType "google" and moves on. A 200
                    // without one is reported as user not found. Any other code is shown with its
                    // HTTP reason phrase, e.g. "Server error 404 : Not Found".
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            AuthUser authUser = response.body();
                            authUser.userModel.authType = "google";
                            Paper.book().write("userAuth", authUser);
                            Log.d(TAG, "Enter google auth ок: token received");
                            Log.d(TAG, "Enter google auth ок: " + authUser);
                            ProgressDialog.hide(getSupportFragmentManager());
                            infoDownloadScreen();
                        } else {
                            Log.d(TAG, "Enter google auth no");
                            ProgressDialog.hide(getSupportFragmentManager());
                            ToastUtils.setToast(AuthScreen.this, "Server error: user not found.");
                        }
                    } else {
                        Log.d(TAG, "Enter google auth no");
                        ProgressDialog.hide(getSupportFragmentManager());
                        ToastUtils.setToast(AuthScreen.this, "Server error " + response.code() + " : " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<AuthUser> call, Throwable t) {
                    ProgressDialog.hide(getSupportFragmentManager());
                    ToastUtils.setToast(AuthScreen.this, t.getMessage());
                }
            });

        } catch (ApiException e) {
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            e.printStackTrace();
            ProgressDialog.hide(getSupportFragmentManager());
            ToastUtils.setToast(this, "Sign In state : failed " + e.getStatusCode());
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same state steps as backClick, so it leaves the screen only from
        // state 0.
        switch (authStatus) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                icBack.setVisibility(View.GONE);
                authStatus = 0;
                btnEmailLogin.setVisibility(View.VISIBLE);
                btnFacebook.setVisibility(View.VISIBLE);
                btnGoogle.setVisibility(View.VISIBLE);
                tvTerms.setVisibility(View.VISIBLE);
                btnNewUser.setVisibility(View.GONE);
                btnAlreadyHave.setVisibility(View.GONE);
                break;
            case 2:
                authStatus = 1;
                btnNewUser.setVisibility(View.VISIBLE);
                btnAlreadyHave.setVisibility(View.VISIBLE);
                textOr.setVisibility(View.VISIBLE);
                mailFrame.setVisibility(View.GONE);
                passFrame.setVisibility(View.GONE);
                textForgot.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only logs whether a Google account is already signed in; it does not skip this screen.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);

        if (lastSignedInAccount != null) {
            Log.d(TAG, "onStart: " + lastSignedInAccount.getDisplayName() + " " +
                    lastSignedInAccount.getEmail());
        } else {
            Log.d(TAG, "onStart: Google not signed.");
        }
    }
}
