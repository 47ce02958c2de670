/*
 * Collects a promo code typed into sixteen EditText boxes, sends it to the server and, if the
 * server accepts it, marks the stored user as premium. onCreate binds the views, loads the saved
 * AuthUser from Paper, builds the Retrofit service, fills allEditCode in box order and attaches
 * focus, key and text listeners. Those listeners move the cursor between boxes through the shared
 * currentEdit index. sendPromoClick joins the boxes through isPromocodeCorrect and passes the
 * result to checkPromocodeRequest, whose callback updates and saves the user before closing the
 * screen.
 */
package com.galranor.ieltsapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galranor.ieltsapp.objects.AuthUser;
import com.galranor.ieltsapp.objects.PromoCodeModel;
import com.galranor.ieltsapp.okhttp.TrustAllHttpClient;
import com.galranor.ieltsapp.optimization.Optimization;

import io.paperdb.Paper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PromocodeActivity extends AppCompatActivity {
    LinearLayout linearPromo, linearPromo1, linearPromo2, linearPromo3, linearPromo4;
    EditText editCode1, editCode2, editCode3, editCode4, editCode5, editCode6, editCode7, editCode8, editCode9, editCode10, editCode11, editCode12, editCode13, editCode14, editCode15, editCode16;
    FrameLayout mainFrame; // The main frame.
    /**
     * Index into allEditCode of the box that last gained focus, parsed from that view's tag. The
     * key and text listeners move focus relative to it, so each box's tag must equal its position
     * in the list, from 0 to 15.
     */
    int currentEdit = 0;
    /**
     * Boxes in the order the code is read and navigated; index i holds editCode(i+1).
     */
    ArrayList<EditText> allEditCode = new ArrayList<>();
    private ProgressDialog dialog;
    /**
     * Loaded from Paper under "userAuth"; its token goes with the request and its premium flag is
     * changed on success.
     */
    AuthUser authUser;
    PostPromocode postPromocode;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);
        // Views must be bound before focusing the first box or handing mainFrame to Optimization,
        // otherwise these calls would get null fields.
        this.initializeViews();
        editCode1.requestFocus();
        new Optimization().Optimization(mainFrame);
        // When nothing is stored under "userAuth", Paper returns the supplied default, so authUser
        // is a fresh AuthUser rather than null.
        authUser = Paper.book().read("userAuth",new AuthUser());
        // Requests go to the base_url string resource, Gson maps JSON replies to PromoCodeModel,
        // and the HTTP client comes from the TrustAllHttpClient singleton.
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(TrustAllHttpClient.getInstance().client())
                .build();
        postPromocode = retrofit.create(PostPromocode.class);
        // The list must be filled before createEditTextListener runs, because that loop attaches
        // listeners only to boxes already in the list.
        allEditCode.add(editCode1);
        allEditCode.add(editCode2);
        allEditCode.add(editCode3);
        allEditCode.add(editCode4);
        allEditCode.add(editCode5);
        allEditCode.add(editCode6);
        allEditCode.add(editCode7);
        allEditCode.add(editCode8);
        allEditCode.add(editCode9);
        allEditCode.add(editCode10);
        allEditCode.add(editCode11);
        allEditCode.add(editCode12);
        allEditCode.add(editCode13);
        allEditCode.add(editCode14);
        allEditCode.add(editCode15);
        allEditCode.add(editCode16);
        this.createEditTextListener();
        // Shown while a request is in flight and dismissed in both callbacks, so it must exist
        // before sendPromoClick can be called.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading");
    }

    private void initializeViews() {
        this.mainFrame = findViewById(R.id.frame_main);
        this.linearPromo = findViewById(R.id.linear_promo);
        this.linearPromo1 = findViewById(R.id.linear_fields_promo1);
        this.linearPromo2 = findViewById(R.id.linear_fields_promo2);
        this.linearPromo3 = findViewById(R.id.linear_fields_promo3);
        this.linearPromo4 = findViewById(R.id.linear_fields_promo4);
        this.editCode1 = findViewById(R.id.edit_code1);
        this.editCode2 = findViewById(R.id.edit_code2);
        this.editCode3 = findViewById(R.id.edit_code3);
        this.editCode4 = findViewById(R.id.edit_code4);
        this.editCode5 = findViewById(R.id.edit_code5);
        this.editCode6 = findViewById(R.id.edit_code6);
        this.editCode7 = findViewById(R.id.edit_code7);
        this.editCode8 = findViewById(R.id.edit_code8);
        this.editCode9 = findViewById(R.id.edit_code9);
        this.editCode10 = findViewById(R.id.edit_code10);
        this.editCode11 = findViewById(R.id.edit_code11);
        this.editCode12 = findViewById(R.id.edit_code12);
        this.editCode13 = findViewById(R.id.edit_code13);
        this.editCode14 = findViewById(R.id.edit_code14);
        this.editCode15 = findViewById(R.id.edit_code15);
        this.editCode16 = findViewById(R.id.edit_code16);
    }

    /**
     * Closes the screen without sending a code, leaving the stored user unchanged.
     */
    public void skipClick(View view) {
        this.finish();
    }

    public void sendPromoClick(View view) {
        // isPromocodeCorrect already shows its own toast for an empty box, so a null result also
        // adds the generic error. Otherwise the code is built again by a second call and sent.
        if(this.isPromocodeCorrect() == null){
            createToast("Error");
        }else{
            this.checkPromocodeRequest(this.isPromocodeCorrect());
        }
    }

    /**
     * Sends the user's token and the joined code asynchronously; the dialog stays up until one of
     * the callbacks dismisses it.
     */
    private void checkPromocodeRequest(String promo){
        dialog.show();
        Call<PromoCodeModel> call = postPromocode.checkPromocode(authUser.token,promo);
        call.enqueue(new Callback<PromoCodeModel>() {
            @Override
            public void onResponse(Call<PromoCodeModel> call, Response<PromoCodeModel> response) {
                dialog.dismiss();
                if(response == null){
                    createToast("Error");
                    return;
                }
                // Only HTTP 200 reads the body. isValid true activates premium, and false shows
                // the server's message; any other status shows the generic error.
                if(response.code() == 200){
                    if(response.body().isValid){
                        createToast("Your promo code has been activated");
                        // Writing the whole AuthUser back under the same key lets later reads of
                        // "userAuth" see premium = 1; finish() then closes the screen.
                        authUser.userModel.premium = 1;
                        Paper.book().write("userAuth",authUser);
                        finish();
                    }else{
                        createToast(response.body().message);
                    }
                }else{
                    createToast("Error");
                }
            }

            @Override
            public void onFailure(Call<PromoCodeModel> call, Throwable t) {
                // Reached on network or conversion failure; dismissing the dialog makes the screen
                // usable again.
                createToast("Error");
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends each box's text in list order; the first empty box shows a toast and returns null,
     * so a partial code is never returned. Example: if all sixteen boxes hold one character, the
     * result is a 16-character string; if box 3 is empty, null is returned after only boxes 1 and
     * 2 were read.
     */
    private String isPromocodeCorrect(){
        String code = "";
        for(int i = 0; i<allEditCode.size(); i++){
            if(allEditCode.get(i).getText().toString().equals("")){
                createToast("Заполните все поля");
                return null;
            }
            code = code + allEditCode.get(i).getText().toString();
        }
        return code;
    }


    /**
     * Gives every box three listeners that share currentEdit: gaining focus updates it, Delete
     * moves back one box, and typing a character moves forward one box.
     */
    private void createEditTextListener(){
        for(int i = 0; i < allEditCode.size(); i++){
           allEditCode.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
               @Override
               public void onFocusChange(View v, boolean hasFocus) {
                   if(hasFocus){
                       // Each box needs a numeric tag equal to its list index, since this value is
                       // used directly as an index into allEditCode.
                       currentEdit = Integer.valueOf(v.getTag().toString());
                       Log.d("Переход",String.valueOf(currentEdit));
                   }
               }
           });

           allEditCode.get(i).setOnKeyListener(new View.OnKeyListener() {
               @Override
               public boolean onKey(View v, int keyCode, KeyEvent event) {
                   // Acts only on the key-up of Delete, so the key-down is left to the box's
                   // normal handling before focus moves back; on box 0 focus stays put. Delete
                   // key-up is consumed in both cases, while every other key event returns false.
                   if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP){
                       if(currentEdit != 0){
                           Log.d("Переход","Удаление");
                           allEditCode.get(currentEdit-1).requestFocus();
                       }
                       return true;
                   }
                   return false;
               }
           });


           allEditCode.get(i).addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
                   // Fires when the text becomes exactly one character, for example when typing
                   // into an empty box. The move uses currentEdit, the focused box, and stops at
                   // 15, the last index; clearing a box gives length 0 and does not move focus.
                   if(s.length() == 1){
                       Log.d("Переход","Меняем текст");
                       if(currentEdit != 15){
                           allEditCode.get(currentEdit+1).requestFocus();
                       }
                   }
               }

               @Override
               public void afterTextChanged(Editable s) {

               }
           });
        }
    }

    /**
     * Passes this activity as the context to IELTSapp.createToast.
     */
    public void createToast(String otherErrorMessage) {
        IELTSapp.createToast(this, otherErrorMessage);
    }
}
