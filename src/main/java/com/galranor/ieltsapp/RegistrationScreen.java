/*
 * Registration screen that checks the entered email, password, confirmation and username on the
 * device, then posts them to the server through a Retrofit UserAuthRequest. The checks run in
 * order and stop at the first failure, marking that field's indicator and icon with the error
 * colour and showing a toast. On a 200 reply with a body, the reply is saved in Paper under
 * "userAuth" with the entered password attached. A non-cancelable notice then appears, and its OK
 * button opens InfoDownload in a cleared task. Any other reply, or a network failure, marks the
 * email and password rows red.
 */
package com.galranor.ieltsapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.galranor.ieltsapp.objects.AuthUser;
import com.galranor.ieltsapp.okhttp.TrustAllHttpClient;
import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationScreen extends AppCompatActivity {

    /**
     * Элементы
     */
    FrameLayout mainFrame;
    AppCompatEditText editMail, editPass, editPassConfirm, editUsername;
    ImageView icMail, icPass, icPassConfirm, icName;
    /**
     * Bars under each field, coloured colorError or colorPrimary to show the latest validation
     * result.
     */
    View indicatorMail, indicatorPass, indicatorPassConfirm, indicatorName;

    /**
     * Modal progress shown while the registration call is in flight and dismissed in both
     * callbacks.
     */
    private ProgressDialog dialog;

    Retrofit retrofit;
    UserAuthRequest userAuthRequest;
    Optimization optimization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        initializeViews();
        optimization = new Optimization();
        // Applied to the root frame after the views are bound; showAlertDialog applies it to the
        // dialog frame as well.
        optimization.Optimization(mainFrame);

        // The base URL comes from a string resource, Gson turns replies into AuthUser, and the
        // client comes from the TrustAllHttpClient singleton; RestorePasswordScreen and
        // SplashActivity build the same setup.
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(TrustAllHttpClient.getInstance().client())
                .build();
        userAuthRequest = retrofit.create(UserAuthRequest.class);

        dialog = new ProgressDialog(RegistrationScreen.this);
        dialog.setMessage("Loading");
    }


    /**
     * Поиск всех элементов
     */
    private void initializeViews(){
        mainFrame = findViewById(R.id.frame_main);
        editMail = findViewById(R.id.edit_mail);
        editPass = findViewById(R.id.edit_pass);
        editPassConfirm = findViewById(R.id.edit_pass_confirm);
        editUsername = findViewById(R.id.edit_name);

        icMail = findViewById(R.id.ic_mail);
        icPass = findViewById(R.id.ic_pass);
        icPassConfirm = findViewById(R.id.ic_pass_confirm);
        icName = findViewById(R.id.ic_name);

        indicatorMail = findViewById(R.id.indicator_mail);
        indicatorPass = findViewById(R.id.indicator_pass);
        indicatorPassConfirm = findViewById(R.id.indicator_pass_confirm);
        indicatorName = findViewById(R.id.indicator_name);
    }

    /**
     * Возврат к предыдущему экрану
     * @param view
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * нажатие на кнопку "зарегистрироваться"
     * @param view
     */
    public void registrationClick(View view) {
        // проверка Email поля
        String mail = editMail.getText().toString();
        // Each failed check returns at once, so a tap shows at most one toast.
        if(!isMailValid(mail)){
            indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
            icMail.setImageResource(R.drawable.ic_auth_login_off);
            IELTSapp.createToast(this, "email address is incorrect");
            return;
        }else {
            indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            icMail.setImageResource(R.drawable.ic_auth_login_on);
        }

        // проверка пароля
        if (editPass.getText().length() == 0) {
            // An empty password is reported before the match check, so an empty pair never shows
            // the mismatch toast.
            indicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
            icPass.setImageResource(R.drawable.ic_auth_pass_off);
            IELTSapp.createToast(this, "password field is empty");
            return;

        }else if(!editPass.getText().toString().equals(editPassConfirm.getText().toString())){
            // On a mismatch both password rows turn red; the comparison is exact and
            // case-sensitive.
            indicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
            indicatorPassConfirm.setBackgroundColor(getResources().getColor(R.color.colorError));
            icPass.setImageResource(R.drawable.ic_auth_pass_off);
            icPassConfirm.setImageResource(R.drawable.ic_auth_pass_off);
            IELTSapp.createToast(this, "password mismatch error");
            return;
        } // проверка имени пользователя
        else if (editUsername.getText().toString().length() < 2){
            // A username shorter than two characters, such as "A", fails with only a toast; no
            // indicator changes.
            IELTSapp.createToast(this, "username field incorrect");
            return;
        }else {
            // The password rows go back to colorPrimary only after every check, including the
            // username check, has passed, so an earlier red mark stays until then.
            indicatorPass.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            indicatorPassConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            icPass.setImageResource(R.drawable.ic_auth_pass_on);
            icPassConfirm.setImageResource(R.drawable.ic_auth_pass_on);
        }
        // все данные для регистрации корректны
        userRegistration(mail, editPass.getText().toString(), editUsername.getText().toString());
    }


    /**
     * Данный метод описывает механизм регистрации пользователя на сервере и является переходным для следующего экрана
     * Если сервер зарегистрировал нового пользователя, переходим к следующему экрану
     * @param mail
     * @param password
     * @param username
     */
    private void userRegistration(String mail, String password, String username) {
        // The fourth argument tags the request with the platform name "Android".
        Call<AuthUser> call = userAuthRequest.registration(mail, password, username, "Android");
        dialog.show();
        call.enqueue(new Callback<AuthUser>() {
            @Override
            public void onResponse(Call<AuthUser> call, Response<AuthUser> response) {
                dialog.dismiss();
                // A 200 reply without a body only closes the progress dialog, with no toast, no
                // save and no navigation.
                if(response.code() == 200){
                    if (response.body() != null) {
                        AuthUser authUser = response.body();
                        // The entered password is put on the saved user so that SplashActivity can
                        // log in again with the stored mail and password on a later launch.
                        authUser.userModel.password = password;
                        Paper.book().write("userAuth", authUser);
                        IELTSapp.createToast(RegistrationScreen.this, "Your account has been created");
                        // переходим к следующему экрану после закрытия сообщения о регистрации
                        showAlertDialog();
                    }
                }else {
                    // Every non-200 status marks the email and password rows red, not only
                    // rejected credentials; the username row is left as it was.
                    IELTSapp.createToast(RegistrationScreen.this, "You email address or password are incorrect");
                    indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
                    icMail.setImageResource(R.drawable.ic_auth_login_off);

                    indicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
                    icPass.setImageResource(R.drawable.ic_auth_pass_off);
                }
            }

            @Override
            public void onFailure(Call<AuthUser> call, Throwable t) {
                // A network failure or an unreadable reply is reported the same way as a rejected
                // registration.
                dialog.dismiss();
                IELTSapp.createToast(RegistrationScreen.this, "Your email address or password are incorrect");
                indicatorMail.setBackgroundColor(getResources().getColor(R.color.colorError));
                icMail.setImageResource(R.drawable.ic_auth_login_off);

                indicatorPass.setBackgroundColor(getResources().getColor(R.color.colorError));
                icPass.setImageResource(R.drawable.ic_auth_pass_off);
            }
        });
    }


    /**
     * Показать некое сообщение пользователю о том, что Почтовое сообщение выслано пользователю
     */
    private void showAlertDialog() {
        Dialog openDialog = new Dialog(RegistrationScreen.this);
        openDialog.setContentView(R.layout.alert_about_mail);
        // A transparent window background leaves only the layout's own background visible.
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot close the dialog, so OK is the only way forward.
        openDialog.setCancelable(false);

        FrameLayout frameLayout = openDialog.findViewById(R.id.alert_rate);
        optimization.Optimization(frameLayout);

        Button ok = openDialog.findViewById(R.id.btn_ok);

        // The dialog is dismissed before navigating, so it does not outlive the activity that
        // finishes next.
        ok.setOnClickListener(view -> {
            openDialog.dismiss();
            infoDownloadScreen();
        });

        openDialog.show();
    }

    /**
     * Осуществление перехода от текущего окна авторизации к окну,
     * в котором отображается информация о загружаемых файлах для приложения
     */
    private void infoDownloadScreen(){
        Intent intent = new Intent(RegistrationScreen.this, InfoDownload.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so back from
        // InfoDownload returns neither to registration nor to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private boolean isMailValid(String mail){
        if(!mail.matches("^(\\S+)@([A-Za-z0-9-]+\\.)+([A-Za-z]{2,})$"))
            return false;
        return true;
    }
}
