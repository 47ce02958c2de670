/*
 * Launch screen with no layout that decides where to go from the "userAuth" record saved in Paper.
 * A missing record or user model opens AuthScreen. Otherwise it replays the saved login by mail
 * and password for "default" accounts, by Facebook token, or by the last Google account's server
 * token, and then opens InfoDownload. Each login callback saves the new reply when the server
 * returns 200 with a body, and it opens InfoDownload whether or not login succeeded. Both
 * navigation methods call finish, so back does not return to this screen.
 */
package com.galranor.ieltsapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.galranor.ieltsapp.objects.AuthUser;
import com.galranor.ieltsapp.okhttp.TrustAllHttpClient;
import com.galranor.ieltsapp.util.ToastUtils;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    Retrofit retrofit;
    UserAuthRequest userAuthRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // настроим Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(TrustAllHttpClient.getInstance().client())
                .build();
        // Built before any login call, the same way as on the registration screen.
        userAuthRequest = retrofit.create(UserAuthRequest.class);

        // With nothing stored, the default null is returned, which routes to AuthScreen.
        authVariants(Paper.book().read("userAuth", null));
    }


    /**
     * Branches are tried in order and the first match wins, so a default account with a stored
     * mail and password logs in that way even if a token is also set.
     */
    private void authVariants(AuthUser authUser){
        // если объект авторизации равен null
        if(authUser == null || authUser.userModel == null){
            startAuthActivity();
            return;
        }
        // если пользователь зарегистрирован через сервис, а не через соц. сети
        else if(authUser.userModel.mail != null && authUser.userModel.password != null && "default".equals(authUser.userModel.authType)){
            // Records saved by RegistrationScreen or loginUser keep whatever authType the server
            // replied with, plus the entered password.
            loginUser(authUser.userModel.mail, authUser.userModel.password);
            return;
        }
        // если пользователь был зарегистрирован через Facebook, то у метки пользователя присутствует fbToken
        else if(!"".equals(authUser.userModel.fbToken)){
            // Only a record whose fbToken equals the empty string falls through to the Google
            // check below.
            sendFbToken(authUser.userModel.fbToken);
            return;
        }
        // если пользователь авторизован через Google LoggIN
        else if (isGoogleSignIn(authUser)){
            loginWithGoogle(authUser);
            return;
        }
        // иначе переход к окну авторизации
        startAuthActivity();
   }


    private boolean isGoogleSignIn(AuthUser authUser) {
        // A Google login counts only when Play Services still holds a signed-in account on this
        // device and the saved record carries a server token.
        GoogleSignInAccount alreadySignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        return alreadySignInAccount != null && authUser != null && authUser.userModel != null && authUser.token != null;
    }

    private void loginWithGoogle(AuthUser authUser) {
        GoogleSignInAccount alreadySignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // Same condition as isGoogleSignIn; the request is sent only while it holds.
        if (alreadySignInAccount != null && authUser != null && authUser.userModel != null && authUser.token != null) {
            // The saved server token is used to fetch the current user, without signing in to
            // Google again.
            Call<AuthUser> call = userAuthRequest.getUser(authUser.token);
            call.enqueue(new Callback<AuthUser>() {
                @Override
                public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {
                    if (response.code() == 200 && response.body() != null) {
                        AuthUser authUser1 = response.body();
                        // The record is marked as a Google login before it overwrites the stored
                        // one.
                        authUser1.userModel.authType = "google";
                        Paper.book().write("userAuth", authUser1);
                        infoDownloadScreen();
                    } else {
                        // A non-200 reply keeps the older stored record, shows a toast and still
                        // continues to InfoDownload.
                        Log.d(TAG, "Error.");
                        ToastUtils.setToast(SplashActivity.this, "Server error.");
                        infoDownloadScreen();
                    }
                }

                @Override
                public void onFailure(Call<AuthUser> call, Throwable t) {
                    t.printStackTrace();
                    ToastUtils.setToast(SplashActivity.this, t.getMessage());
                    infoDownloadScreen();
                }
            });
        }

    }

    /**
     * Данный метод дублирует стандартную процедуру авторизации пользователей посредством простой авторизации
     * Если введенные данные для пользователя являются корректными, то ответ от сервера сохраняется
     * В любом случае выполняется переход к следующему экрану
     * @param mail - Email пользователя
     * @param password - стандартный пароль пользователя
     */
    private void loginUser(String mail, String password) {
        userAuthRequest.defaultLogin(mail, password).enqueue(new Callback<AuthUser>() {
            @Override
            public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {
                // Only a 200 reply with a body replaces the stored record; anything else leaves
                // the old one for the next launch.
                if(response.code() == 200){
                    if (response.body() != null) {
                        AuthUser authUser = response.body();
                        // Copies the password the old record held, so the next launch can still
                        // take the mail-and-password branch.
                        authUser.userModel.password = password;
                        Paper.book().write("userAuth", authUser);
                    }
                }else Log.d("вход", "no");
                infoDownloadScreen();
            }

            @Override
            public void onFailure(Call<AuthUser> call, Throwable t) {
                // A network failure also moves on and leaves the saved record unchanged.
                infoDownloadScreen();
                Log.d("вход", t.toString());
            }
        });
    }

    /**
     * Данный метод осуществляет посылку пользовательского токена для авторизации на сервере
     * При успешной авторизации ответ сервера сохраняется, затем выполняется переход к следующему экрану.
     * @param fbToken - токен пользователя целевой соц.сети
     */
    private void sendFbToken(String fbToken){
        // Sends the stored token with the platform name "Android".
        Call<AuthUser> call = userAuthRequest.facebookLogin(fbToken, "Android");
        call.enqueue(new Callback<AuthUser>() {
            @Override
            public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {

                if (response.code() == 200) {
                    if (response.body() != null) {
                        AuthUser authUser = response.body();
                        // The reply is marked as a Facebook login before it is saved over the old
                        // record.
                        authUser.userModel.authType = "facebook";
                        Paper.book().write("userAuth", authUser);
                        Log.d("вход", "ок");
                        infoDownloadScreen();
                    } else infoDownloadScreen();
                } else {
                    // Non-200 replies and failures leave the stored record unchanged and still
                    // open InfoDownload.
                    infoDownloadScreen();
                    Log.d("вход", "no");
                }
            }

            @Override
            public void onFailure(Call<AuthUser> call, Throwable t) {
                infoDownloadScreen();
            }
        });
    }


    /**
     * Переход к окну с информацией о загружаемых файлах
     */
    private void infoDownloadScreen(){
        Intent intent = new Intent(this, InfoDownload.class);
        // Unlike RegistrationScreen, no task flags are set here; finish removes the splash from
        // the back stack.
        startActivity(intent);
        finish();
    }


    /**
     * Переход к окну авторизации пользователя
     */
    private void startAuthActivity(){
        // Reached when there is no stored record or user model, or when no login branch matches.
        Intent intent = new Intent(this, AuthScreen.class);
        startActivity(intent);
        finish();
    }
}
