/*
 * Retrofit declaration of a form-encoded POST to user/checkPremium. It sends the promo code as a
 * field and the token in the access_token header, and the reply is parsed as PromoCodeModel.
 */
package com.galranor.ieltsapp;

import com.galranor.ieltsapp.objects.PromoCodeModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PostPromocode {
    @FormUrlEncoded
    @POST("user/checkPremium")
    Call<PromoCodeModel> checkPromocode(@Header("access_token") String token, @Field("promocode") String promocode);

}
