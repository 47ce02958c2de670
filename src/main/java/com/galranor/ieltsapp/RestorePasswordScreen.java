/*
 * Password recovery screen that checks an email address on the device and, if it is valid, sends
 * it to the server's recovery endpoint through Retrofit. A progress dialog covers the request. A
 * 200 reply shows a toast asking the user to check their email. Any other status, or a network
 * failure, logs the details and marks the email field with the error colour. The screen stays open
 * in every case.
 */
package com.galranor.ieltsapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.galranor.ieltsapp.okhttp.TrustAllHttpClient;
import com.galranor.ieltsapp.optimization.Optimization;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestorePasswordScreen extends AppCompatActivity {

    AppCompatEditText editMail;
    ImageView icMail;
    View indicatorMail;

    FrameLayout mainFrame;

    private ProgressDialog dialog;

    Retrofit retrofit;
    UserAuthRequest userAuthRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_pass);

        initializeViews();
        // The Optimization instance is not kept; only this call on the root frame uses it.
        new Optimization().Optimization(mainFrame);


        // Same Retrofit setup as the registration screen: the base URL resource, the Gson
        // converter and the shared client.
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(TrustAllHttpClient.getInstance().client())
                .build();
        userAuthRequest = retrofit.create(UserAuthRequest.class);

        dialog = new ProgressDialog(RestorePasswordScreen.this);
        dialog.setMessage("Loading");
    }

    /**
     * Looks up ids in activity_restore_pass, so that layout must already be set.
     */
    private void initializeViews(){
        mainFrame = findViewById(R.id.frame_main);
        editMail = findViewById(R.id.edit_mail);

        icMail = findViewById(R.id.ic_mail);

        indicatorMail = findViewById(R.id.indicator_mail);
    }


    /**
     * Возврат к предыдущему окну
     * @param view
     */
    public void backClick(View view) { finish(); }


    /**
     * если пользователь нажал на кнопку "отправить", выполняется процедура валидации Email метки
     * если адрес почты введен корректно, то данное поле (адрес почты) отправляется на сервер
     * @param view
     */
    public void restoreClick(View view) {
        // проверка email
        String mail = editMail.getText().toString();
        // An invalid address stops here with a toast, and no request is sent.
        if(!isMailValid(mail)){
            indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
            icMail.setImageResource(R.drawable.ic_auth_login_off);
            IELTSapp.createToast(this, "email address is incorrect");
            return;
        }else {
            // A valid address clears any earlier error marking before the request starts.
            indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            icMail.setImageResource(R.drawable.ic_auth_login_on);
        }
        // попытка отправить почтовое сообщение на повторное восстановление пароля
        restorePassRequest(mail);

    }


    /**
     * Данный метод описывает механизм отправки почтового сообщения пользователю для его дальнейшего восстановления пароля
     * @param mail
     */
    private void restorePassRequest(String mail){
        // The reply has no body, so only the status code is checked.
        Call<Void> call = userAuthRequest.recoverPassword(mail);
        dialog.show();
        call.enqueue(new Callback<Void>() {
                         @Override
                         public void onResponse(Call<Void> call, Response<Void> response) {
                             dialog.dismiss();
                             // Only status 200 counts as success; any other 2xx status goes to the
                             // error branch.
                             if (response.code() == 200){
                                 // информирование пользователя о том, что на данный почтовый адрес было отправлено сообщение
                                 IELTSapp.createToast(RestorePasswordScreen.this, "Please check your email");
                             }else {
                                 // в случае, если параметры запроса не привели к результату, выводится сообщение об ошибке, что указывает пользователю, что Email введен не корректно
                                 Log.e("Ошибка2",response.toString());
                                 IELTSapp.createToast(RestorePasswordScreen.this, "Error");
                                 indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
                                 icMail.setImageResource(R.drawable.ic_auth_login_off);
                             }
                         }

                         @Override
                         public void onFailure(Call<Void> call, Throwable t) {
                             dialog.dismiss();
                             // t.toString() logs the exception class and its message.
                             Log.e("Ошибка2",t.toString());
                             IELTSapp.createToast(RestorePasswordScreen.this, "Error");
                             indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
                             icMail.setImageResource(R.drawable.ic_auth_login_off);
                         }
                     }
                );
    }

    private boolean isMailValid(String mail){
        if(!mail.matches("^(\\S+)@([A-Za-z0-9-]+\\.)+([A-Za-z]{2,})$"))
            return false;
        return true;
    }

}
